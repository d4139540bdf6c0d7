package com.jalberix.wiatag.services

import android.os.PowerManager
import com.jalberix.wiatag.NotificationsHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@AndroidEntryPoint
open class ActionsBaseService : Hilt_ActionsBaseService() {

    @Inject lateinit var currentLocationGetter: CurrentLocationGetter
    @Inject lateinit var notificationsHelper: NotificationsHelper

    private var powerManager: PowerManager? = null

    var wakeLock: PowerManager.WakeLock? = null

    var scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    init {
        wakeLock = powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG)
    }

    override fun onCreate() {
        super.onCreate()
        acquireWakeLock()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()
        currentLocationGetter.release()
    }

    /**
     * Releases location tracking before leaving the foreground. onDestroy calls release again,
     * which has no further effect because each of its steps checks for what is still set.
     */
    open fun stop() {
        currentLocationGetter.release()
        stopForeground(true)
        stopSelf()
    }

    /**
     * Acquires only when not already held, with a timeout so the lock cannot outlive the work.
     */
    private fun acquireWakeLock() {
        wakeLock?.let {
            if (!it.isHeld) it.acquire(ONE_MINUTE)
        }
    }

    /**
     * Checks isHeld first because releasing a wake lock that is not held throws.
     */
    private fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) it.release()
        }
    }

    companion object {
        private const val WAKE_LOCK_TAG = "WiaTag2.0:ActionsWakeLock"
        private const val ONE_MINUTE = 10L
    }

}
