/*
 * Restarts LocationTrackingService when preferences say it should be running but it is not,
 * checked on every broadcast received, including those sent by ProviderChangeReceiver.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class RestoreRunningServiceReceiver : Hilt_RestoreRunningServiceReceiver() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        Log.i("RestoreRunningReceiver", "RestoreRunningServiceReceiver.onReceive: ${intent.action}")

        // Checking isServiceRunning first means a service that is already running is not started
        // again; the 3 is passed as given to LocationTrackingService.start.
        if (preferences.isServiceShouldBeRunning &&
            !context.isServiceRunning(LocationTrackingService::class.java)) {
            LocationTrackingService.start(context, 3)
        }
    }
}
