/*
 * Starts LiteModeService when its own action arrives and re-arms the lite-mode alarm, so the
 * service is started again each time that alarm is delivered.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LiteModeService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class LiteModeReceiver : Hilt_LiteModeReceiver() {

    companion object {
        const val ACTION_START_LITE_MODE = "action_start_lite_mode"
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == ACTION_START_LITE_MODE) {
            wiaTagLogger.log("starting heartbeat service")
            LiteModeService.start(context)
            // Rescheduling here keeps the cycle going. Any other action neither starts the service
            // nor sets a new alarm.
            alarmsHelper.setLiteModeAlarm()
        }
    }
}
