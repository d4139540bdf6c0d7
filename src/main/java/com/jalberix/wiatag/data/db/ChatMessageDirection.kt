/*
 * Rows store the explicit value, not the ordinal, so reordering the entries does not change saved
 * data.
 */
package com.jalberix.wiatag.data.db

/**
 * Direction column of a chat message; ChatFragment shows 0 as outgoing and anything else as incoming.
 */
enum class ChatMessageDirection(val value: Int) {
	OUTGOING(0), INCOMING(1)
}
