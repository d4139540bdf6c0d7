/*
 * Handles Firebase Cloud Messaging callbacks for the app. An incoming message is acted on only
 * when stored credentials exist: it first sends a broadcast to RestoreRunningServiceReceiver, then
 * passes any non-empty data payload to MessageManager.handleFcmMessage. A new token is always
 * saved to preferences and is registered with MessageManager only when credentials exist. Hilt
 * injects the preferences, which both callbacks read.
 */
package com.jalberix.wiatag.presentation.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver
import com.jalberix.wiatagkit.MessageManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(FirebaseMessagingService::class)
class PushService : Hilt_PushService() {
    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Without stored credentials the message is dropped completely: no broadcast and no
        // payload handling.
        preferences.credentials ?: return
        // The explicit broadcast is sent before the payload check, so the receiver is signalled
        // even for messages whose data map is empty.
        sendBroadcast(Intent(this, RestoreRunningServiceReceiver::class.java))

        val data = remoteMessage.data
        // A message that carries only a notification part has an empty data map and never reaches
        // the handler.
        if (data.isNotEmpty()) {
            MessageManager.handleFcmMessage(data)
        }
    }

    /**
     * Shows a notification with the given text that opens MainActivity when tapped and is
     * dismissed by the tap, because auto-cancel is set.
     */
    private fun addNotification(message: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 is reused for
        // every call.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        val channelId = "Default"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // On API 26 and above a notification must belong to an existing channel, so the "Default"
        // channel is created before posting; creating it again on later calls is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        // The token is stored before the credentials check, so it is kept even while no one is
        // logged in.
        preferences.fcmToken = token
        val credentials = preferences.credentials ?: return

        // register token when user logged in
        MessageManager.registerFcmToken(this, token)
    }
}
