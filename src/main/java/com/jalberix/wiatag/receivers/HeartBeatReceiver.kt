/*
 * Handles one heartbeat alarm. It starts the send on a fresh IO coroutine kept alive by goAsync,
 * and at once arms the next alarm on the calling thread without waiting for the send. The interval
 * is recomputed from config on every alarm, so a mode change takes effect from the next heartbeat.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.trackers.StandardTracker
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Heartbeat mode (the device is still and GPS is paused): each alarm queues and uploads a
 * heartbeat=1 service message and arms the next alarm, with the custom mode's heartbeat interval
 * when it is on, else the standard one.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class HeartBeatReceiver : Hilt_HeartBeatReceiver() {

    companion object {
        const val ACTION_SEND_HEARTBEAT = "action_send_heartbeat"
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var sendHeartBeatUseCase: SendHeartBeatUseCase

    @Inject
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != ACTION_SEND_HEARTBEAT) return
        wiaTagLogger.log("heartbeat")
        // Null when delivered through LocalBroadcastManager; then nothing waits for the send.
        val pendingResult = goAsync()
        // A standalone scope that nothing cancels; a failing send is only logged, so it cannot
        // break the chain of alarms.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                sendHeartBeatUseCase()
            } catch (e: Exception) {
                wiaTagLogger.log(e)
            } finally {
                pendingResult?.finish()
            }
        }
        // Armed whether or not the send succeeds, so heartbeats keep coming through network
        // failures.
        alarmsHelper.setHeartBeatAlarm(heartBeatIntervalSeconds(context))
    }

    private fun heartBeatIntervalSeconds(context: Context): Long {
        // operationMode may be null, and that also selects the standard interval.
        val operationMode = preferences.getConfig(context).operationMode
        val custom = operationMode?.custom
        // Example: custom mode, heartbeat enabled and timeout 600 gives 600 seconds; timeout 0,
        // heartbeat disabled or any other mode falls back to the standard constant.
        return if (operationMode?.mode == LocationTrackingService.CUSTOM_MODE && custom != null &&
            custom.heartbeatEnable && custom.heartbeatTimeout > 0
        ) {
            custom.heartbeatTimeout
        } else {
            StandardTracker.STANDARD_HEARTBEAT_INTERVAL_SECONDS
        }
    }
}
