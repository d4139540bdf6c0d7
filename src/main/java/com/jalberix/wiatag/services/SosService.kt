package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads an SOS message with the current location.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class SosService : Hilt_SosService() {

    @Inject lateinit var sendSOSUseCase: SendSOSUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NotificationsHelper.SOS_NOTIFICATION_ID, notificationsHelper.createSOSNotification())
        sendWithCurrentLocation(eventObservable) { location -> sendSOSUseCase(location) }
        return START_NOT_STICKY
    }

    companion object {
        fun sendSOS(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, SosService::class.java))
        }
    }
}
