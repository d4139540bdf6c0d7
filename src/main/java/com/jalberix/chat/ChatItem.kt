/*
 * Pairs a payload with an Int type tag that the adapter also returns as its RecyclerView view
 * type: date items carry a Long day value, and message items carry a ChatMessage.
 */
package com.jalberix.chat

import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageType
import com.jalberix.chat.base.RecyclerItem

class ChatItem<out T> : RecyclerItem<T> {

    constructor(item: T, type: Int) : super(item, type)

    companion object {
        const val TYPE_OUTGOING = 0
        const val TYPE_INCOMING = 1
        const val TYPE_DATE = 2

        fun createDate(dateInMills: Long): ChatItem<Long> {
            return ChatItem(dateInMills, TYPE_DATE)
        }

        fun createIncoming(message: ChatMessage<*>): ChatItem<ChatMessage<*>> {
            return ChatItem(message, TYPE_INCOMING)
        }

        fun createOutgoing(message: ChatMessage<*>): ChatItem<ChatMessage<*>> {
            return ChatItem(message, TYPE_OUTGOING)
        }

        fun createMessageItem(msg: ChatMessage<*>): ChatItem<ChatMessage<*>> {
            // Any message type other than OUTGOING becomes an incoming item.
            return ChatItem(msg, if (msg.type == MessageType.OUTGOING) TYPE_OUTGOING else TYPE_INCOMING)
        }
    }
}
