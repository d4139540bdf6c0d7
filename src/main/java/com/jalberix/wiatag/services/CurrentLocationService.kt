/*
 * Same shape as the chat sender but with no text or time. The companion starts it as a foreground
 * service, which posts its notification and then lets sendWithCurrentLocation find a position and
 * pass it to SendCurrentLocationUseCase.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads a current-location message (the position widget, the chat and the server's
 * get-position command).
 */
@AndroidEntryPoint(ActionsBaseService::class)
class CurrentLocationService : Hilt_CurrentLocationService() {

    @Inject lateinit var sendCurrentLocationUseCase: SendCurrentLocationUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(
            NotificationsHelper.CURRENT_LOCATION_NOTIFICATION_ID,
            notificationsHelper.createCurrentLocationNotification()
        )
        // Empty text makes the use case send a plain current-location message.
        sendWithCurrentLocation(eventObservable) { location -> sendCurrentLocationUseCase(location, "") }
        // Not sticky: a killed request is dropped, not restarted with a null intent.
        return START_NOT_STICKY
    }

    companion object {
        fun sendCurrentLocation(context: Context) {
            // No extras are needed; each call starts one send.
            ContextCompat.startForegroundService(context, Intent(context, CurrentLocationService::class.java))
        }
    }
}
