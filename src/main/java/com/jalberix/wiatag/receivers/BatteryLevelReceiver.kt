/*
 * Posts a one-time analytics event when the battery first drops to 20% or to 5%, and keeps the
 * last logged level in preferences so the same event is not repeated. On a battery-low broadcast,
 * the current percentage is compared with the stored level. When any other broadcast finds the
 * charge above 20%, the stored level is refreshed so the events can fire again.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.utils.getBatteryPercentage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Receiver that is responsible for monitoring decreasing of the battery level.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class BatteryLevelReceiver : Hilt_BatteryLevelReceiver() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val batteryPercentage = getBatteryPercentage(context)
        val loggedBatteryLevel = preferences.loggedBatteryLevel

        when {
            intent.action == Intent.ACTION_BATTERY_LOW -> {

                when {
                    // The 5% branch is tested first. With 3% charge and a stored level of 50, only
                    // the "5%" event is posted and 3 is stored, so the 20% event is skipped for
                    // that drop.
                    batteryPercentage <= 5 && loggedBatteryLevel > 5 -> {
                        preferences.loggedBatteryLevel = batteryPercentage.toInt()
                        // log analytics
                        analytics.postEvent(
                            "low_battery",
                            "low_battery",
                            "5%"
                        )
                    }
                    batteryPercentage <= 20 && loggedBatteryLevel > 20 -> {
                        preferences.loggedBatteryLevel = batteryPercentage.toInt()
                        // log analytics
                        analytics.postEvent(
                            "low_battery",
                            "low_battery",
                            "20%"
                        )
                    }
                }
            }
            // Only reached for actions other than battery-low, because that action always enters
            // the first branch.
            batteryPercentage > 20 && loggedBatteryLevel <= 20 -> {
                preferences.loggedBatteryLevel = batteryPercentage.toInt()
            }
        }
    }


}
