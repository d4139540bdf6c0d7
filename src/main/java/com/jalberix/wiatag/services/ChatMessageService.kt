/*
 * Foreground service that sends one chat text. sendMessage stamps the time at the call and starts
 * the service; onStartCommand reads both extras and hands a send lambda to the base class's
 * sendWithCurrentLocation, which supplies the location. The notification is posted first because
 * the service is started with startForegroundService.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends a chat text with the current location. The time is taken when the user sends, so it is
 * the message time whenever no location is found.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class ChatMessageService : Hilt_ChatMessageService() {

    @Inject lateinit var sendChatMessageUseCase: SendChatMsgUseCase

    /**
     * Not called: the repository's send already stores the outgoing chat row (state SENDING), and
     * saving it here too would show the text twice.
     */
    @Inject lateinit var saveChatMessageUseCase: SaveChatMessageUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // NotificationsHelper has no chat builder; the service first obtains the location.
        startForeground(
            NotificationsHelper.SEND_CHAT_NOTIFICATION_ID,
            notificationsHelper.createCurrentLocationNotification()
        )
        // A missing text extra sends an empty text instead of failing.
        val text = intent?.getStringExtra(EXTRA_TEXT) ?: ""
        // A missing or non-positive time falls back to now, taken when the service starts rather
        // than when the user sent.
        val time = intent?.getLongExtra(EXTRA_TIME, 0L)?.takeIf { it > 0 } ?: System.currentTimeMillis()
        sendWithCurrentLocation(eventObservable) { location -> sendChatMessageUseCase(location, text, time) }
        // Not sticky: a killed service is not restarted, so the message is not sent again.
        return START_NOT_STICKY
    }

    companion object {
        private const val EXTRA_TEXT = "extra_text"
        private const val EXTRA_TIME = "extra_time"

        fun sendMessage(context: Context, text: String) {
            val intent = Intent(context, ChatMessageService::class.java)
                .putExtra(EXTRA_TEXT, text)
                .putExtra(EXTRA_TIME, System.currentTimeMillis())
            // ContextCompat uses startForegroundService from Android O on and plain startService
            // before it.
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
