/*
 * Rows store the explicit value, so the numbers, not the order of the entries, must stay fixed
 * once messages are queued.
 */
package com.jalberix.wiatag.data.db

/**
 * Kind of a queued message in the events table; the value is what the type column stores.
 */
enum class MessageType(val value: Int) {
	LOCATION_MESSAGE(0), SERVICE_MESSAGE(1), TEXT_MESSAGE(2), IMAGE_MESSAGE(3),
	CURRENT_LOCATION_MESSAGE(4), QR_MESSAGE(5), NFC_MESSAGE(6), SOS_MESSAGE(7)
}
