/*
 * Three nullable flags default to true, and bleid defaults to an empty string.
 */
package com.jalberix.wiatag.data.models

data class BeaconWidget(
        var canEdit: Boolean? = true,
        var isEnabled: Boolean? = true,
        var isVisible: Boolean? = true,
        var bleid: String? = "")
