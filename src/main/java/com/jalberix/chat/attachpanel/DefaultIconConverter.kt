/*
 * Maps every attachment type to a built-in android.R drawable. The when is exhaustive without an
 * else, so a new AttachmentType value will not compile until it gets an icon here, and null is
 * never returned.
 */
package com.jalberix.chat.attachpanel

/**
 * Platform icons, so the library needs no drawable of its own for them.
 */
class DefaultIconConverter : BaseIconConverter {
    override fun convert(type: AttachmentType): Int? = when (type) {
        AttachmentType.CAMERA -> android.R.drawable.ic_menu_camera
        AttachmentType.IMAGE -> android.R.drawable.ic_menu_gallery
        AttachmentType.FILE -> android.R.drawable.ic_menu_save
        AttachmentType.QR -> android.R.drawable.ic_menu_view
        AttachmentType.NFC -> android.R.drawable.stat_sys_data_bluetooth
        AttachmentType.SOS -> android.R.drawable.ic_dialog_alert
        AttachmentType.LOCATION -> android.R.drawable.ic_menu_mylocation
    }
}
