/*
 * Declares the events the chat views pass up to the host screen: loading older history, sending
 * text with attachments, taps on messages and their attachments, marking messages read, picking an
 * attachment type, and copy, repeat and delete on a selection of messages.
 */
package com.jalberix.chat

import android.view.ActionMode
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage

/**
 * Callbacks from the chat views to the screen hosting them (see ChatManager).
 */
interface ChatActions {
    fun onLoadHistory(firstMessage: ChatMessage<*>?)
    fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long)
    fun onMessageClick(message: ChatMessage<*>, position: Int)
    fun onLongMessageClick(message: ChatMessage<*>, position: Int)
    fun onErrorMessageClick(message: ChatMessage<*>, position: Int)
    fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?)
    fun onMarkAsRead(messages: List<ChatMessage<*>>)
    fun onAttachmentTypeSelected(type: AttachmentType)
    /**
     * The host starts the action mode for the given callback and hands the started mode back.
     */
    fun onStartActionMode(callback: ActionMode.Callback): ActionMode
    fun onCopyMessagesClick(selectedMessages: List<ChatMessage<*>>)
    fun onRepeatMessagesClick(selectedMessages: List<ChatMessage<*>>)
    fun onDeleteMessagesClick(selectedMessages: List<ChatMessage<*>>)
}
