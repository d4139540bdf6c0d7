/*
 * Works out whether the device is on a charger by asking the system for the current battery
 * broadcast on each isCharging call, with no receiver kept and no state stored.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Reads the charger state from the last sticky battery broadcast (registering a null receiver
 * registers nothing). Charging counts when the status says charging or full, or a charger is
 * plugged in.
 */
class BatteryHelper(private val context: Context) {

    fun isCharging(): Boolean {
        // When no battery broadcast is stored, the call returns null and the answer is not
        // charging.
        val batteryStatus: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return false
        // Missing extras fall back to -1 and 0, and neither counts as charging, so an empty intent
        // gives false.
        val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL ||
                plugged != 0
    }
}
