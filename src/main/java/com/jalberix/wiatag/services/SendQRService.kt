package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendQRUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads a scanned QR text with the current location.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class SendQRService : Hilt_SendQRService() {

    @Inject lateinit var sendQRUseCase: SendQRUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NotificationsHelper.SEND_QR_NOTIFICATION_ID, notificationsHelper.createSendQRNotification())
        val text = intent?.getStringExtra(EXTRA_TEXT)
        sendWithCurrentLocation(eventObservable) { location -> sendQRUseCase(text, location) }
        return START_NOT_STICKY
    }

    companion object {
        private const val EXTRA_TEXT = "extra_text"

        fun sendQR(context: Context, text: String) {
            val intent = Intent(context, SendQRService::class.java).putExtra(EXTRA_TEXT, text)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
