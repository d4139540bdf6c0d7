/*
 * Gives each attachment type a string of this library. The when covers every value without an
 * else, so a new type fails to compile until it is added here, and null is never returned.
 */
package com.jalberix.chat.attachpanel

import com.jalberix.chat.R

class DefaultLabelConverter : BaseLabelConverter {
    override fun convert(type: AttachmentType): Int? = when (type) {
        AttachmentType.CAMERA -> R.string.chat_attachment_camera
        AttachmentType.IMAGE -> R.string.chat_attachment_image
        AttachmentType.FILE -> R.string.chat_attachment_file
        AttachmentType.QR -> R.string.chat_attachment_qr
        AttachmentType.NFC -> R.string.chat_attachment_nfc
        AttachmentType.SOS -> R.string.chat_attachment_sos
        AttachmentType.LOCATION -> R.string.chat_attachment_location
    }
}
