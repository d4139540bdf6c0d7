/*
 * Lets outside broadcasts start or stop LocationTrackingService, but only once credentials are
 * saved. Each branch reads KEY_CREDENTIALS from the private unit_preferences file and returns
 * quietly when it is absent. Actions other than the two handled here are ignored.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LocationTrackingService

class ServiceStateManagement : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "es.loclogpro.logmovil.START_SERVICE") {
            val preferences = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val credentials = preferences.getString("KEY_CREDENTIALS", null)
            // An unset key leaves the service untouched, so these broadcasts have no effect before
            // credentials are stored.
            if (credentials == null) {
                return
            }
            LocationTrackingService.start(context, 5)
        } else if (intent.action == "es.loclogpro.logmovil.STOP_SERVICE") {
            val preferences = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val credentials = preferences.getString("KEY_CREDENTIALS", null)
            if (credentials == null) {
                return
            }
            LocationTrackingService.stop(context)
        }
    }
}
