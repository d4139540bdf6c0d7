/*
 * Chat widget settings, all nullable, defaulting to editable, enabled and visible.
 */
package com.jalberix.wiatag.data.models

data class ChatWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var outgoingImagesQuality: Int? = 0
)
