/*
 * Watches for location provider changes and saves in preferences whether location is usable, which
 * here means the GPS and network providers are both enabled.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class LocationProviderChangedReceiver : Hilt_LocationProviderChangedReceiver() {

    companion object {
        private const val TAG = "LocationProviderChanged"
    }

    @Inject
    lateinit var preferences: Preferences

    /**
     * These are overwritten on every matching broadcast, so they hold only the states read during
     * the latest one.
     */
    private var isGpsEnabled = false
    private var isNetworkEnabled = false

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        handle(intent, context)
    }

    private fun handle(intent: Intent, context: Context) {
        // A null action is skipped, and only the providers-changed action is handled.
        intent.action?.let { act ->
            if (act.matches("android.location.PROVIDERS_CHANGED".toRegex())) {
                val manager = context
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                isGpsEnabled = manager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
                isNetworkEnabled = manager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                Log.i(TAG, "Location Providers changed, is GPS Enabled: " + isGpsEnabled
                        + "  " + isNetworkEnabled)
                // The stored value is true only when both providers are on; for example, GPS on
                // with network off stores false.
                preferences.setLocationSettingEnabled(isGpsEnabled && isNetworkEnabled)
            }
        }
    }
}
