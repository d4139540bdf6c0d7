/*
 * The outcomes of PermissionHelper.getPermissionState, which checks for granted first, then never
 * asked, then the rationale.
 */
package com.jalberix.wiatag.presentation.permissions

enum class PermissionState {
    /** Never asked yet. */
    FIRST_TIME_PERMISSION,
    /** Asked and denied, and the system still lets the app ask. */
    CAN_ASK_PERMISSION,
    /** Denied for good: only the app settings can grant it now. */
    PERMISSION_DENIED,
    PERMISSION_GRANTED
}
