/*
 * Reacts to connectivity broadcasts by waiting a short, debounced delay and then re-announcing the
 * current online state through LocalBroadcastManager under ACTION_NETWORK_CHANGED, with
 * EXTRA_NETWORK_IS_ONLINE as a boolean. When the device is online it also launches
 * SendLocationsUseCase on the main-thread coroutine scope. The wait is longer when going offline
 * than when coming online.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.isOnline
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint(BroadcastReceiver::class)
class NetworkChangeReceiver : Hilt_NetworkChangeReceiver() {

    companion object {
        const val ACTION_NETWORK_CHANGED = "action_network_changed"
        const val EXTRA_NETWORK_IS_ONLINE = "extra_network_state"
    }

    @Inject
    lateinit var sendLocationsUseCase: SendLocationsUseCase

    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    val handler = Handler(Looper.getMainLooper())

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        // A NullPointerException from the connectivity check or from scheduling is printed, and
        // then no broadcast is queued.
        try {
            if (context.isOnline()) {
                sendBroadcastDelayed(context, true, 1000)
            } else {
                sendBroadcastDelayed(context, false, 3000)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private fun sendBroadcastDelayed(context: Context, isOnline: Boolean, durationMs: Long) {
        // Dropping every pending post on this handler collapses rapid changes into the last one:
        // online at t=0 is queued for t=1000, but offline at t=500 clears it and queues for
        // t=3500.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if (isOnline) {
                scope.launch {
                    sendLocationsUseCase()
                }
            }

            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            val sendDataIntent = Intent(ACTION_NETWORK_CHANGED).apply {
                putExtra(EXTRA_NETWORK_IS_ONLINE, isOnline)
            }

            localBroadcastManager.sendBroadcast(sendDataIntent)
        }, durationMs)
    }
}
