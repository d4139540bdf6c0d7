/*
 * Restarts the location tracking service when a check broadcast arrives, the saved preference says
 * the service should be running, and the system reports that it is not running.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class CheckServiceReceiver : Hilt_CheckServiceReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == ACTION_CHECK_SERVICE) {
            val shouldServiceBeRunning = preferences.isServiceShouldBeRunning
            // Both conditions must hold. When the preference is false, a stopped service stays
            // stopped, and a service that is already running is left alone.
            if (shouldServiceBeRunning && !context.isServiceRunning(LocationTrackingService::class.java)) {
                wiaTagLogger.log("restarting service after it being killed")
                LocationTrackingService.start(context, 3)
            }
        }
    }

    companion object {
        /**
         * Senders must put this action on the intent, because any other action is ignored.
         */
        const val ACTION_CHECK_SERVICE = "action_check_service"
    }
}
