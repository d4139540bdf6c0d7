/*
 * The same three flags as SendImageWidget, plus photoQuality defaulting to 0.
 */
package com.jalberix.wiatag.data.models

data class SendPhotoWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var photoQuality: Int? = 0
)
