package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads an NFC tag id (lowercase hex) with the current location.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class SendNFCService : Hilt_SendNFCService() {

    @Inject lateinit var sendNFCUseCase: SendNFCUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NotificationsHelper.SEND_NFC_NOTIFICATION_ID, notificationsHelper.createSendNFCNotification())
        val hex = intent?.getStringExtra(EXTRA_HEX)
        sendWithCurrentLocation(eventObservable) { location -> sendNFCUseCase(hex, location) }
        return START_NOT_STICKY
    }

    companion object {
        private const val EXTRA_HEX = "extra_hex"

        fun sendNFC(context: Context, hex: String) {
            val intent = Intent(context, SendNFCService::class.java).putExtra(EXTRA_HEX, hex)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
