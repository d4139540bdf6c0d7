/*
 * Produces the notifications shown while background work runs, such as tracking, SOS, sending
 * images, QR, NFC, logs and statuses, all through one private builder on one low-importance
 * channel. Each create method only looks up its title string, picks an icon and returns the built
 * Notification, leaving posting to the caller. showStopNotification and hideStopNotification are
 * the only methods here that post or cancel a notification themselves, both under one shared ID.
 * Every notification opens MainActivity when tapped.
 */
package com.jalberix.wiatag

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.jalberix.wiatag.presentation.MainActivity
import javax.inject.Inject

class NotificationsHelper @Inject constructor(
    private val context: Context
) {
    fun createCurrentLocationNotification(): Notification {
        val title = context.getString(R.string.obtaining_your_current_location)
        return buildNotification(title, R.drawable.ic_near_me_24px)
    }

    fun createSOSNotification(): Notification {
        val title = context.getString(R.string.sending_sos)
        return buildNotification(title, R.drawable.ic_baseline_error_24)
    }

    fun createMainNotification(): Notification {
        val title = context.getString(R.string.tracking_is_on)
        return buildNotification(title, R.drawable.icon_logo)
    }

    fun createSendImageNotification(): Notification {
        val title = context.getString(R.string.sending_image)
        return buildNotification(title, R.drawable.ic_baseline_photo_24)
    }


    fun createSendQRNotification(): Notification {
        val title = context.getString(R.string.sending_qr)
        return buildNotification(title, R.drawable.ic_baseline_qr_code_2_24)
    }

    fun createSendNFCNotification(): Notification {
        val title = context.getString(R.string.sending_nfc)
        return buildNotification(title, R.drawable.icon_logo)
    }

    fun createUpdateConfigNotification(): Notification {
        val title = context.getString(R.string.updating_config)
        return buildNotification(title, R.drawable.icon_logo)
    }

    fun createSendLogNotification(): Notification {
        val title = context.getString(R.string.sending_logs)
        return buildNotification(title, R.drawable.icon_logo)
    }
    fun createSendStatusNotification(): Notification {
        val title = context.getString(R.string.sending_status)
        return buildNotification(title, R.drawable.icon_logo)
    }
    fun createSendBleStatusNotification(): Notification {
        val title = context.getString(R.string.sending_beacon_status)
        return buildNotification(title, R.drawable.icon_logo)
    }

    /**
     * The default flag marks the result as a foreground-service notification; showStopNotification
     * passes FLAG_AUTO_CANCEL instead.
     */
    private fun buildNotification(
        title: String, icon: Int,
        flag: Int = Notification.FLAG_FOREGROUND_SERVICE
    ): Notification {
        // Channels exist only from Android O on, and creating a channel whose ID already exists
        // does not add a second one, so repeating this on every build keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        // PRIORITY_LOW orders the notification on releases before O, where the channel's
        // IMPORTANCE_LOW does not apply.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setSmallIcon(icon)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(createNotificationPendingIntent())
            .build().apply {
                // This assignment replaces every flag the builder set, including FLAG_AUTO_CANCEL
                // from setAutoCancel, so the notification ends up with exactly the one flag passed
                // in.
                this.flags = flag
            }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // The channel takes its user-visible name from the app name string.
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
        )
    }

    /**
     * Request code 0 and an identical Intent give every notification the same PendingIntent, each
     * one launching MainActivity.
     */
    private fun createNotificationPendingIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        return PendingIntent.getActivity(
            context, 0, intent, 0
        )
    }

    /**
     * Posts, rather than returns, a dismissible notification under STOP_SERVICE_NOTIFICATION_ID;
     * posting again replaces the earlier one instead of adding another.
     */
    fun showStopNotification() {
        val notificationCompat = NotificationManagerCompat.from(context)
        val title = context.getString(R.string.tracking_is_off)
        notificationCompat.notify(
            STOP_SERVICE_NOTIFICATION_ID,
            buildNotification(title, R.drawable.icon_logo, Notification.FLAG_AUTO_CANCEL)
        )
    }

    /**
     * Removes the notification posted by showStopNotification; with none showing, cancel does
     * nothing.
     */
    fun hideStopNotification() {
        NotificationManagerCompat.from(context).cancel(STOP_SERVICE_NOTIFICATION_ID)
    }

    /**
     * CHANNEL_ID ties buildNotification to the channel made in createNotificationChannel; the
     * remaining constants are notification IDs.
     */
    companion object {
        const val CHANNEL_ID = "channel"
        const val MAIN_NOTIFICATION_ID = 0x1
        const val CURRENT_LOCATION_NOTIFICATION_ID = 0x2
        const val SOS_NOTIFICATION_ID = 0x3
        const val SEND_IMAGE_NOTIFICATION_ID = 0x4
        const val SEND_QR_NOTIFICATION_ID = 0x5
        const val UPDATE_CONFIG_NOTIFICATION_ID = 0x6
        const val SEND_LOG_NOTIFICATION_ID = 0x7
        const val SEND_STATUS_NOTIFICATION_ID = 0x8
        const val STOP_SERVICE_NOTIFICATION_ID = 0x9
        const val SEND_NFC_NOTIFICATION_ID = 0xa
        const val INCOMING_CHAT_MSG_NOTIFICATION_ID = 0xb
        const val SEND_BLE_NOTIFICATION_ID = 0xc
        const val SEND_CHAT_NOTIFICATION_ID = 0xd
        const val SEND_PHOTO_COMMAND_NOTIFICATION_ID = 0xd
    }
}
