/*
 * The listener a message row reports its taps to: plain, long, on the error state, on a link
 * preview and on an attachment, all but the last with the row's adapter position.
 */
package com.jalberix.chat

import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.base.ChatMessage

/**
 * Clicks on a message row, reported by MessageViewHolder with the adapter position.
 */
interface OnMessageActionsListener {
    fun onActionModeMessageClick(message: ChatMessage<*>, position: Int)
    fun onMessageLongClick(message: ChatMessage<*>, position: Int)
    fun onMessageErrorStateClick(message: ChatMessage<*>, position: Int)
    fun onMessageClick(message: ChatMessage<*>, position: Int)
    fun onLickPreviewClick(link: Link, position: Int)
    fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?)
}
