/*
 * Collects device readings for the app: battery level, cell-tower blocks, current time, a
 * mock-location bit mask and a satellite count estimated from accuracy. The two cell-tower getters
 * turn any exception into null, so callers must handle a missing reading. The mock check combines
 * three independent tests into one integer.
 */
package com.jalberix.wiatag.data

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.provider.Settings
import com.jalberix.wiatag.utils.getBatteryPercentage
import com.jalberix.wiatag.utils.getLbsBlock
import com.jalberix.wiatag.utils.getLbsData
import com.jalberix.wiatagkit.Lbs

class DeviceDataProvider(val context: Context) {
    fun getBatteryLevel() = getBatteryPercentage(context)
    fun getLbs() : Lbs? {
        return try {
             getLbsBlock(context)
        }catch (e: Exception){
            null
        }
    }

    fun getLBSData() : LbsData? {
        return try {
            getLbsData(context)
        }catch (e: Exception){
            null
        }
    }

    fun getCurrentTime() = System.currentTimeMillis()

    /**
     * Bits are OR-ed together: 1 for the mock setting, 2 for another app requesting mock access, 4
     * for a mocked fix; e.g. apps plus a mocked fix gives 2 or 4 = 6.
     */
    fun isMockLocation(context: Context, location: Location) : Int {
        var result = 0

        if(isMockSettingsON(context)) result = result or 1

        if(areThereMockPermissionApps(context)) result = result or 2

       if(isMockLocation(location)) result = result or 4
        return result
    }

    private fun isMockLocation(location: Location): Boolean {
        return location.isFromMockProvider
    }

    private fun isMockSettingsON(context: Context): Boolean {
        // From API 23 this always reports false; below it, any value other than "0", null
        // included, counts as enabled.
        return if (Build.VERSION.SDK_INT >= 23) {
            false
        } else {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION) != "0"
        }
    }

    private fun areThereMockPermissionApps(context: Context): Boolean {
        var count = 0
        val pm = context.packageManager
        val packages = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        for (applicationInfo in packages) {
            try {
                val packageInfo = pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS)

                // Get Permissions
                val requestedPermissions = packageInfo.requestedPermissions

                if (requestedPermissions != null) {
                    for (i in requestedPermissions.indices) {
                        // The app's own package is excluded; a package that vanishes between
                        // listing and lookup is logged and skipped.
                        if (requestedPermissions[i] == "android.permission.ACCESS_MOCK_LOCATION"
                                && applicationInfo.packageName != context.getPackageName()) {
                            count++
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        }

        return count > 0
    }

    /**
     * Bounds are inclusive, so an accuracy of 10 gives 12, 10.5 gives 11, and above 300 gives 0.
     */
    fun getSatelliteCount(accuracy: Float): Int = when {
        accuracy <= 10 -> 12
        accuracy <= 15 -> 11
        accuracy <= 20 -> 10
        accuracy <= 25 -> 9
        accuracy <= 30 -> 8
        accuracy <= 35 -> 7
        accuracy <= 40 -> 6
        accuracy <= 50 -> 5
        accuracy <= 75 -> 4
        accuracy <= 100 -> 3
        accuracy <= 200 -> 2
        accuracy <= 300 -> 1
        else -> 0
    }
}
