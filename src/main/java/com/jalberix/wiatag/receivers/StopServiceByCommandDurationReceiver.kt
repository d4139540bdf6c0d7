/*
 * Stops LocationTrackingService whenever its broadcast arrives, with no check first. It uses the
 * same stop reason as the schedule path and logs that the command duration ended the service.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class StopServiceByCommandDurationReceiver : Hilt_StopServiceByCommandDurationReceiver() {
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        // Must run first so the Hilt base injects wiaTagLogger before it is used below.
        super.onReceive(context, intent)
        LocationTrackingService.stop(context, "STOP_BY_SCHEDULE")
        wiaTagLogger.log("service stopped by command duration")
    }

    companion object {
        const val ACTION_STOP_SERVICE_BY_COMMAND_DURATION = "action_stop_service_by_command_duration"
    }
}
