/*
 * Maps chat attachment kinds to the integer codes stored with messages.
 */
package com.jalberix.wiatag.data.db

enum class ChatAttachmentType(val value: Int) {
	CAMERA(0), IMAGE(1), FILE(2), QR(3), NFC(4), SOS(5), LOCATION(6);
	
	companion object {
		/**
		 * first throws NoSuchElementException for a code with no entry, such as 7.
		 */
		fun fromInt(value: Int) = ChatAttachmentType.values().first { it.value == value}
	}
}
