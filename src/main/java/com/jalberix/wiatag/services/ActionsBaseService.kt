package com.jalberix.wiatag.services

import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.IBinder
import android.os.PowerManager
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint(Service::class)
open class ActionsBaseService : Hilt_ActionsBaseService() {

    @Inject lateinit var currentLocationGetter: CurrentLocationGetter
    @Inject lateinit var notificationsHelper: NotificationsHelper

    private var powerManager: PowerManager? = null

    var wakeLock: PowerManager.WakeLock? = null

    var scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    private var runningSends = 0
    private val sendsWaitingForLocation = mutableListOf<suspend (Location?) -> Result<*>>()

    /**
     * Not bindable: the actions are driven by start commands only.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Runs send with the current location (null when none comes in time). CurrentLocationGetter
     * keeps only its latest listener, so every send waiting at that moment gets the same fix.
     */
    protected fun sendWithCurrentLocation(
        eventObservable: EventObservable?,
        send: suspend (Location?) -> Result<*>
    ) {
        runningSends++
        sendsWaitingForLocation.add(send)
        currentLocationGetter.getCurrentLocation({ location ->
            val sends = sendsWaitingForLocation.toList()
            sendsWaitingForLocation.clear()
            sends.forEach { waiting -> launchSend(eventObservable) { waiting(location) } }
        })
    }

    /**
     * Runs send without a location.
     */
    protected fun sendWithoutLocation(eventObservable: EventObservable?, send: suspend () -> Result<*>) {
        runningSends++
        launchSend(eventObservable, send)
    }

    /**
     * Posts MESSAGE_SENT or ERROR_UPDATED by the result, then stops the service once the last
     * running send is done. Everything runs on the main thread, so the counter needs no lock.
     */
    private fun launchSend(eventObservable: EventObservable?, send: suspend () -> Result<*>) {
        scope.launch {
            val result = try {
                send()
            } catch (e: Exception) {
                Result.error<Any>(e.message ?: "Exception", null)
            }
            eventObservable?.notify(if (result.status == Status.SUCCESS) Event.MESSAGE_SENT else Event.ERROR_UPDATED)
            runningSends--
            if (runningSends == 0) stop()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The system service can be had only once the service has its context, not at construction.
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG)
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
        private const val ONE_MINUTE = 60_000L
    }

}
