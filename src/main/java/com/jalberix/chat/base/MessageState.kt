/*
 * The four states a chat message can be in.
 */
package com.jalberix.chat.base

enum class MessageState {
    NORMAL, SENDING, FAILED, UNREAD
}
