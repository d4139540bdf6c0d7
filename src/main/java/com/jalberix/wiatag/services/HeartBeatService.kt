/*
 * Started through sendHeartBeat, it posts a foreground notification and runs SendHeartBeatUseCase
 * through the base class's sendWithoutLocation, so no position is looked up. Each start sends
 * once; nothing here arms a next heartbeat.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads one heartbeat service message (heartbeat=1) in the foreground.
 * HeartBeatReceiver sends heartbeats itself; this is the service form of the same send.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class HeartBeatService : Hilt_HeartBeatService() {

    @Inject lateinit var sendHeartBeatUseCase: SendHeartBeatUseCase

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Heartbeats run only while tracking is on, which is what the main notification says.
        startForeground(HEARTBEAT_NOTIFICATION_ID, notificationsHelper.createMainNotification())
        sendWithoutLocation(null) { sendHeartBeatUseCase() }
        // Not sticky, so a killed send is not retried by the system.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Its own id, so stopping this service never removes the tracking service's notification.
         */
        private const val HEARTBEAT_NOTIFICATION_ID = 0xe

        fun sendHeartBeat(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, HeartBeatService::class.java))
        }
    }
}
