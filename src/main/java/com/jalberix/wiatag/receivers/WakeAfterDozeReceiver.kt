/*
 * Restarts LocationTrackingService when its broadcast arrives, but only if the injected
 * preferences say the service should be running; otherwise the broadcast does nothing. The
 * qualified preferences binding comes from ApplicationModule. The base call in onReceive performs
 * that injection before the flag is read.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class WakeAfterDozeReceiver : Hilt_WakeAfterDozeReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val isServiceShouldBeRunning = preferences.isServiceShouldBeRunning
        if (isServiceShouldBeRunning) {
            wiaTagLogger.log("restarting service after doze mode")
            LocationTrackingService.start(context, 2)
        }
    }

    companion object {
        const val ACTION_START = "action_start"
    }
}
