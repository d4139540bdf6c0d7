/*
 * Data class of nullable, mutable settings; flags default true, imageQuality 0.
 */
package com.jalberix.wiatag.data.models

data class SendImageWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var imageQuality: Int? = 0
)
