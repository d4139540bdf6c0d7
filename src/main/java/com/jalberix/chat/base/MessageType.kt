/*
 * Direction of a chat message: outgoing or incoming.
 */
package com.jalberix.chat.base

enum class MessageType {
    OUTGOING, INCOMING
}
