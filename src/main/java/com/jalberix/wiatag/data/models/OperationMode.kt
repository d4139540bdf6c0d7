/*
 * Mode number plus nullable switch permission and custom settings, both defaulted non-null.
 */
package com.jalberix.wiatag.data.models

data class OperationMode(
    var mode: Int = 0,
    var canSwitchMode: Boolean? = true,
    var custom: CustomMode? = CustomMode(),
)
