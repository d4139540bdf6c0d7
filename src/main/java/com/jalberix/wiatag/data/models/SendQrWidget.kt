/*
 * Three flags plus autosend; all four are nullable and default true.
 */
package com.jalberix.wiatag.data.models

data class SendQrWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var autosend: Boolean? = true
)
