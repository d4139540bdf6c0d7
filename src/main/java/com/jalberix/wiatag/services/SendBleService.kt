package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads a location message after a beacon region change. The beacon state itself is
 * the stored key_ble_status, which the repository adds to the message.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class SendBleService : Hilt_SendBleService() {

    @Inject lateinit var sendBleStateUseCase: SendBleStateUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NotificationsHelper.SEND_BLE_NOTIFICATION_ID, notificationsHelper.createSendBleStatusNotification())
        // The use case needs a location. Without one nothing is queued; the stored state still
        // goes out with the next message.
        sendWithCurrentLocation(eventObservable) { location ->
            if (location != null) sendBleStateUseCase(location) else Result.error<Any>("no location", null)
        }
        return START_NOT_STICKY
    }

    companion object {
        fun sendBeaconState(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, SendBleService::class.java))
        }
    }
}
