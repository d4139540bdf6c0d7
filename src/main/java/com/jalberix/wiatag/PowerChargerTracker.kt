/*
 * Watches charger and battery broadcasts and calls LocationTrackingService.start with argument 6
 * or 7 as the power situation changes. start reads the battery level once to set a low-battery
 * flag, then registers a single receiver. For ACTION_BATTERY_CHANGED, that receiver compares the
 * level with 15 and flips the flag, so each crossing makes the start call only once. stop
 * unregisters the receiver and clears the flag. The battery level comes from a DeviceDataProvider
 * fetched through a Hilt entry point.
 */
package com.jalberix.wiatag

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.widget.Toast
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.services.LocationTrackingService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class PowerChargerTracker(val ctx: Context) {
    /**
     * The battery-changed branches read this flag and flip it, so the same start call is not
     * repeated on every battery update.
     */
    private var isRunningOnBatteryLow = false
    private var powerReceiver: BroadcastReceiver? = null
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PowerChargerTrackerEntryPoint {
        fun deviceDataProvider(): DeviceDataProvider
    }

    /**
     * Resolved once at construction from the application's singleton Hilt component, since this
     * class is built with a plain constructor rather than injected.
     */
    val deviceDataProvider = EntryPointAccessors.fromApplication(
        ctx,
        PowerChargerTrackerEntryPoint::class.java
    ).deviceDataProvider()

    fun start() {
        // Below 15% battery the tracker starts in low-battery mode
        isRunningOnBatteryLow = deviceDataProvider.getBatteryLevel() < 15
        registerPowerReceiver()
    }

    fun stop() {
        unregisterPowerReceiver()
        isRunningOnBatteryLow = false
    }

    private fun registerPowerReceiver() {
        // Dropping any earlier receiver first means calling start twice leaves a single
        // registration.
        if (powerReceiver != null) {
            unregisterPowerReceiver()
        }
        powerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                when (intent.action) {
                    Intent.ACTION_BATTERY_CHANGED -> {
                        Toast.makeText(ctx, "ACTION_BATTERY_CHANGED", Toast.LENGTH_SHORT).show()
                        Log.i("|]]]]", "onReceive: ACTION_BATTERY_CHANGED: " + deviceDataProvider.getBatteryLevel().toInt())
                        // Example: the flag is set at level 14 while charging; when the level
                        // reaches 15 this branch runs once and clears the flag, so later updates
                        // at 16 or above do nothing.
                        if(BatteryHelper(ctx).isCharging() && (deviceDataProvider.getBatteryLevel() >= 15) && isRunningOnBatteryLow) {
                            LocationTrackingService.start(ctx, 6)
                            isRunningOnBatteryLow = false
                        } else if(BatteryHelper(ctx).isCharging() && (deviceDataProvider.getBatteryLevel() < 15) && !isRunningOnBatteryLow) {
                            LocationTrackingService.start(ctx, 7)
                            isRunningOnBatteryLow = true
                        }
                    }
                    Intent.ACTION_POWER_CONNECTED -> {
                        Toast.makeText(ctx, "ACTION_POWER_CONNECTED", Toast.LENGTH_SHORT).show()
                        LocationTrackingService.start(ctx, 6)
                    }
                    Intent.ACTION_POWER_DISCONNECTED -> {
                        Toast.makeText(ctx, "ACTION_POWER_DISCONNECTED", Toast.LENGTH_SHORT).show()
                        LocationTrackingService.start(ctx, 7)
                    }
                }
            }
        }
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        ctx.registerReceiver(powerReceiver, intentFilter)
    }

    private fun unregisterPowerReceiver() {
        // unregisterReceiver throws when the receiver is not registered, as with stop before
        // start, and that exception is swallowed here.
        try {
            ctx.unregisterReceiver(powerReceiver)
        } catch (ignored: Exception) {}
        powerReceiver = null
    }
}
