/*
 * Nullable status widget settings that default to enabled, editable and visible, with one
 * "available" status set already active.
 */
package com.jalberix.wiatag.data.models

data class StatusesWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var activeStatusName: String? = "available",
    var statusSets: Map<String, Status>? = mapOf("available" to Status()),
    var statusTriggerOnce: Boolean? = false
)
