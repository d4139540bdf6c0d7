/*
 * Lets a host swap the string resource used to name each attachment type.
 */
package com.jalberix.chat.attachpanel

import androidx.annotation.StringRes

/**
 * Gives the label (a string resource) of an attachment type; null when the type has none.
 */
interface BaseLabelConverter {
    @StringRes
    fun convert(type: AttachmentType): Int?
}
