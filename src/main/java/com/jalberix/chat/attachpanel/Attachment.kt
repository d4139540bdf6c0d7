/*
 * Pairs a text value with an AttachmentType; equality and hashing use both fields.
 */
package com.jalberix.chat.attachpanel

data class Attachment(val value: String, val type: AttachmentType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attachment) return false

        if (value != other.value) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        // QR, NFC and LOCATION print as "TYPE: value", e.g. "QR: abc"; every other type prints
        // only its name.
        return when (type) {
            AttachmentType.QR -> "${type.name}: $value"
            AttachmentType.NFC -> "${type.name}: $value"
            AttachmentType.LOCATION -> "${type.name}: $value"
            else -> type.name
        }
    }
}
