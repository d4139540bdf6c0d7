/*
 * Lets a host swap the icon chosen for each attachment type.
 */
package com.jalberix.chat.attachpanel

import androidx.annotation.DrawableRes

/**
 * Gives the icon of an attachment type; null when the type has none.
 */
interface BaseIconConverter {
    @DrawableRes
    fun convert(type: AttachmentType): Int?
}
