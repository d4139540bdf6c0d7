/*
 * Three flags default true; emergencyNumber defaults to an empty string, not null.
 */
package com.jalberix.wiatag.data.models

data class SosWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var emergencyNumber: String? = ""
)
