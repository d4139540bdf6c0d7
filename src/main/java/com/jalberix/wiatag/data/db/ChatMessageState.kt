/*
 * Rows store the explicit numbers, so a new state needs a new number rather than a reordering.
 */
package com.jalberix.wiatag.data.db

/**
 * State column of a chat message; ChatFragment reads 0, 1 and 2 and shows any other value as unread.
 */
enum class ChatMessageState(val value: Int) {
	NORMAL(0), SENDING(1), FAILED(2), UNREAD(3)
}
