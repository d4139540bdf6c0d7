/*
 * Classifies a runtime permission in three steps: the system check first, then a per-permission
 * flag in a private preferences file, then Android's rationale hint. Callers must call
 * setFirstTimeAskingPermission when they ask, or getPermissionState keeps answering
 * FIRST_TIME_PERMISSION.
 */
package com.jalberix.wiatag.presentation.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Tells a runtime permission's state, remembering which permissions the app has asked for.
 */
object PermissionHelper {
    private const val PREFERENCES = "permissions_preferences"

    fun isPermissionGranted(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Just the inverse of isPermissionGranted; the asked flag is not consulted.
     */
    fun isNeedToAskForPermission(activity: Activity, permission: String): Boolean =
        !isPermissionGranted(activity, permission)

    fun setFirstTimeAskingPermission(activity: Activity, permission: String) {
        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply()
    }

    fun getPermissionState(activity: Activity, permission: String): PermissionState = when {
        isPermissionGranted(activity, permission) -> PermissionState.PERMISSION_GRANTED
        !activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(permission, false) ->
            PermissionState.FIRST_TIME_PERMISSION
        // Example: after one denial the system offers a rationale, giving CAN_ASK_PERMISSION; once
        // it stops offering one, the state is PERMISSION_DENIED.
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> PermissionState.CAN_ASK_PERMISSION
        else -> PermissionState.PERMISSION_DENIED
    }
}
