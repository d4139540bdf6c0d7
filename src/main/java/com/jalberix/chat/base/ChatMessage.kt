/*
 * Holds one chat message with an id of any type, its text, timestamp, type, state and optional
 * attachment. Two messages are equal whenever their ids are equal, whatever their text or state.
 */
package com.jalberix.chat.base

import com.jalberix.chat.attachpanel.Attachment
import java.text.DateFormat

open class ChatMessage<T>(open var id: T,
                          var text: String,
                          var time: Long,
                          val type: MessageType,
                          var state: MessageState = MessageState.NORMAL,
                          var attachment: Attachment? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessage<*>) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Throws NullPointerException when id is null.
        return id!!.hashCode()
    }

    override fun toString(): String {
        val formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
        // When an attachment is present, its own string replaces the text, e.g. "[date time] QR:
        // abc".
        val displayedText = attachment?.toString() ?: text
        return "[${formatter.format(time)}] $displayedText"
    }
}
