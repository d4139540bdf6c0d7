package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads a location message carrying the chosen status.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class SendStatusService : Hilt_SendStatusService() {

    @Inject lateinit var sendStatusUseCase: SendStatusUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NotificationsHelper.SEND_STATUS_NOTIFICATION_ID, notificationsHelper.createSendStatusNotification())
        val status = intent?.getStringExtra(EXTRA_STATUS) ?: ""
        // -1 marks a status without an id.
        val statusId = intent?.getIntExtra(EXTRA_STATUS_ID, -1)?.takeIf { it != -1 }
        sendWithCurrentLocation(eventObservable) { location -> sendStatusUseCase(status, statusId, location) }
        return START_NOT_STICKY
    }

    companion object {
        private const val EXTRA_STATUS = "extra_status"
        private const val EXTRA_STATUS_ID = "extra_status_id"

        fun sendStatus(context: Context, status: String, statusId: Int?) {
            val intent = Intent(context, SendStatusService::class.java)
                .putExtra(EXTRA_STATUS, status)
                .putExtra(EXTRA_STATUS_ID, statusId ?: -1)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
