/*
 * The kinds of attachment the attach panel can offer.
 */
package com.jalberix.chat.attachpanel

/**
 * The names equal those of the app's ChatAttachmentType, which is mapped to this enum by name.
 */
enum class AttachmentType {
    CAMERA, IMAGE, FILE, QR, NFC, SOS, LOCATION
}
