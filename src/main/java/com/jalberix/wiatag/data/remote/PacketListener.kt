/*
 * Turns commands and chat messages pushed through the MessageListener callbacks into local
 * actions: torch control, photo requests, log uploads, config updates, starting and stopping
 * tracking, position reports, and stored chat messages with notifications. Most handlers first
 * call notLoggedIn, which checks for stored credentials in the "unit_preferences" shared
 * preferences. The three config handlers and the empty remoteConfigRequest do not make that check.
 * On devices below API 23, the camera field keeps one legacy Camera open from torch-on until
 * torch-off. Chat messages that start with BLE_ID_COMMAND reconfigure BLE instead of being stored,
 * and notifications on API 26+ go to a channel whose id is their header text.
 */
package com.jalberix.wiatag.data.remote

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonParser
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.LogService
import com.jalberix.wiatag.services.UpdateConfigService
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.ChatMessage
import com.jalberix.wiatagkit.MessageListener
import com.jalberix.wiatagkit.MessageManager
import java.util.Date
import java.util.Locale

/**
 * The context is used for system services, shared preferences and the application object; the
 * other dependencies carry events, alarms, logging and stored settings.
 */
class PacketListener(
    val context: Context,
    val wiaTagLogger: WiaTagLogger,
    val eventObservable: EventObservable,
    val alarmsHelper: AlarmsHelper,
    val preferences: Preferences
) : MessageListener() {

    /**
     * Used only below API 23; it is kept between calls so torch-off stops and releases the
     * instance torch-on opened, and it is reset to null after release.
     */
    private var camera: Camera? = null
    /**
     * Prefix that marks a chat message as a BLE id command; it is a mutable var, so the check and
     * the substring use its current value.
     */
    var BLE_ID_COMMAND = "bleid:"

    /**
     * Exceptions from either API are printed and swallowed, so a failed toggle leaves the caller
     * no error.
     */
    override fun torch(messageId: String?, isTorchOn: Boolean) {
        if (notLoggedIn()) return
        if (isTorchOn) {
            // Turn flashlight on
            try {
                // On API 23+ no camera handle is held; torch mode is set on the first entry of
                // cameraIdList, and an empty list throws inside the try and is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                        cameraManager?.setTorchMode(cameraManager.cameraIdList[0], true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // The camera is opened lazily and the preview is started after the torch mode
                    // is applied; the handle stays open for the off branch to reuse.
                    if (camera == null) camera = Camera.open()
                    val cameraParameters = camera?.parameters
                    cameraParameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera?.parameters = cameraParameters
                    camera?.startPreview()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Turn flashlight off
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                        val cameraId = cameraManager?.cameraIdList?.get(0)
                        cameraManager?.setTorchMode(cameraId!!, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // If this instance never turned the torch on, a camera is opened just to set
                    // flash off; release plus null lets the next torch-on open a fresh one.
                    if (camera == null) camera = Camera.open()
                    val cameraParameters = camera?.parameters
                    cameraParameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    camera?.parameters = cameraParameters
                    camera?.stopPreview()
                    camera?.release()
                    camera = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both photo command variants end in the same handling, and the command id is not passed on.
     */
    override fun getPhoto(commandId: String?) {
        if (notLoggedIn()) return
        handleGetPhotoCommand()
    }

    override fun getPhotoCam(commandId: String?) {
        if (notLoggedIn()) return
        handleGetPhotoCommand()
    }

    /**
     * The notification is shown only while the app is in the background, but the count and the
     * event happen either way, so a visible screen learns of the request through the event.
     */
    private fun handleGetPhotoCommand() {
        if (!MainApplication.isAppInForeground) {
            showGetPhotoCommandNotification()
        }
        preferences.incrementPhotoCommandsCount()
        eventObservable.notify(Event.TAKE_PHOTO_COMMAND_RECEIVED)
    }

    /**
     * The channel id and the builder channel id are both the app name string, so they match; id 13
     * means a newer photo request replaces one still showing.
     */
    private fun showGetPhotoCommandNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationHeader = context.getString(R.string.app_name)
            createNotificationChannel(notificationHeader)
        }

        val notification = NotificationCompat.Builder(
            context,
            context.getString(R.string.app_name)
        )
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.you_have_received_a_photo_request))
            .setSmallIcon(R.drawable.ic_wiatag_logo)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setContentIntent(createPhotoNotificationPendingIntent())
            .build()

        // Assigning flags replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        NotificationManagerCompat.from(context).notify(13, notification)
    }

    override fun logRequest(messageId: String?) {
        if (notLoggedIn()) return
        LogService.sendLogs(context)
    }

    /**
     * The from and to bounds go to LogService unchanged.
     */
    override fun logRequest(commandId: String?, from: Long, to: Long) {
        if (notLoggedIn()) return
        LogService.sendLogs(context, from, to)
    }

    override fun remoteConfigRequest(messageId: String?) {

    }

    /**
     * A BLE command returns early; any other message is stored as unread, announced by event and
     * shown as a notification.
     */
    override fun onChatMessageReceived(messageId: String?, chatMessage: ChatMessage?) {
        if (notLoggedIn()) return
        if (chatMessage != null) {
            val isCommand = chatMessage.message.startsWith(BLE_ID_COMMAND)
            if (isCommand) {
                val command = chatMessage.message
                // Example: "bleid:AA:BB:CC" gives id "AA:BB:CC", then "AABBCC", then "aabbcc"; a
                // message of just "bleid:" gives an empty id.
                val n = BLE_ID_COMMAND.length
                val id = command.substring(n)

                val regex = Regex(":")
                val idWithoutColons = regex.replace(id, "")

                val finalId = idWithoutColons.lowercase(Locale.getDefault())

                // An empty id clears the stored BLE status
                if (finalId.isEmpty()) {
                    // commit writes synchronously, so the key is gone before restartBle runs.
                    val pref = context.getSharedPreferences(
                        "unit_preferences",
                        Context.MODE_PRIVATE
                    )
                    pref.edit().remove("key_ble_status").commit()
                }

                (context.applicationContext as MainApplication).restartBle(finalId)
                eventObservable.notify(Event.BLE_CONFIG_CHANGED)
                wiaTagLogger.log("ble command: id = $finalId")
                return
            }

            // A title, when present, becomes the first line: title "Hi" and message "x" give
            // "Hi\nx".
            val chatMessageText = (if (chatMessage.title != null) "${chatMessage.title}\n" else "") + chatMessage.message
            val chatMessageLocationText: String
            // With both coordinates, two rows are inserted: first one carrying the "lat; lon"
            // location attachment, then a plain text row, both unread with their own timestamps.
            if (chatMessage.latitude != null && chatMessage.longitude != null) {
                val locationAttachmentType = ChatAttachmentType.LOCATION.value
                val locationAttachment = String.format("%s; %s", chatMessage.latitude, chatMessage.longitude)
                chatMessageLocationText = "$chatMessageText\n$locationAttachment"
                AppDatabase.getAppDatabase(context).chatDao().insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.INCOMING.value,
                        time = Date().time,
                        text = chatMessageText,
                        attachment = locationAttachment,
                        attachmentType = locationAttachmentType,
                        state = ChatMessageState.UNREAD.value
                    )
                )
            } else {
                chatMessageLocationText = chatMessageText
            }
            AppDatabase.getAppDatabase(context).chatDao().insertMessage(
                ChatMessageEntity(
                    direction = ChatMessageDirection.INCOMING.value,
                    time = Date().time,
                    text = chatMessageText,
                    state = ChatMessageState.UNREAD.value
                )
            )
            // The event fires after the inserts, so observers find the rows stored; the
            // notification text includes the location line, and id 11 makes each chat notification
            // replace the previous one.
            eventObservable.notify(Event.NEW_CHAT_MESSAGE)
            val notification = createNotification(
                chatMessageLocationText,
                context.getString(R.string.app_name) + " " + context.getString(R.string.chat)
            )
            NotificationManagerCompat.from(context).notify(11, notification)
        }
    }

    /**
     * There is no login check here; the first-start flag is committed synchronously before the raw
     * config string goes to UpdateConfigService.
     */
    override fun remoteConfigFromConfiguratorReceive(config: String?) {
        wiaTagLogger.log("command received: update config")
        wiaTagLogger.log("received config = $config")
        val preferences = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        preferences.edit().putBoolean("key_first_start_config", true).commit()
        UpdateConfigService.updateConfig(context, config)
    }

    /**
     * Any exception, such as a config that is not a JSON object or missing credentials, is logged
     * by its message and the config is dropped.
     */
    override fun remoteConfigReceive(commandId: String?, config: String?) {
        try {
            wiaTagLogger.log("command received: old update config")
            val jsonConfigOld = JsonParser.parseString(config).asJsonObject

            // A config that has a "tm" value is treated as the current format and passed on
            // unchanged; any other config is migrated from the old format.
            val tm = jsonConfigOld.checkLong("tm")
            if (tm != null) {
                UpdateConfigService.updateConfig(context, config)
                wiaTagLogger.log("received new config = $config")
            } else {
                // The logs are uploaded, so the passwords of the old format are left out of them.
                wiaTagLogger.log("received old config = ${jsonConfigOld.deepCopy().apply { remove("unit_password"); remove("admin_password") }}")
                // Each key that is present overwrites one credential field; "unit_id" is applied
                // after "unique_id", so when both are given "unit_id" wins.
                var isRestartNeeded = false
                // With no stored credentials this throws, the catch below logs it, and nothing
                // from the old config is applied.
                val credentials = preferences.credentials!!
                jsonConfigOld.checkString("server_host")?.let {
                    credentials.host = it
                    isRestartNeeded = true
                }
                jsonConfigOld.checkInt("server_port")?.let {
                    credentials.port = it
                    isRestartNeeded = true
                }
                jsonConfigOld.checkString("unique_id")?.let {
                    credentials.uid = it
                    isRestartNeeded = true
                }
                jsonConfigOld.checkString("unit_id")?.let {
                    credentials.uid = it
                    isRestartNeeded = true
                }
                jsonConfigOld.checkString("unit_password")?.let {
                    credentials.pass = it
                    isRestartNeeded = true
                }
                // Only when a field changed are the merged credentials saved, MessageManager
                // re-initialized with them, and chat and commands switched back on.
                if (isRestartNeeded) {
                    preferences.credentials = credentials
                    MessageManager.initWithHost(context, credentials.host, credentials.port, credentials.uid, credentials.pass)
                    MessageManager.useChat(true)
                    MessageManager.useCommands(true)
                }

                // tm is set in seconds, e.g. 12_345_678 ms gives 12_345; if the migration returns
                // null, no update is sent, and migration messages go to the logger through the
                // callback.
                val oldConfig = preferences.getConfig(context)
                oldConfig.tm = Date().time / 1_000L
                MigrationHelper().convertOldConfig(jsonConfigOld, oldConfig) { wiaTagLogger.log(it) }
                    ?.let { UpdateConfigService.updateConfig(context, it.toString()) }
            }
        } catch (e: Exception) {
            wiaTagLogger.log(e.message ?: "Unknown Exception")
        }
    }

    /**
     * Tracking starts even without a duration; a null or non-positive time schedules no automatic
     * stop and leaves any earlier scheduled stop as it was.
     */
    override fun onStartServiceCommand(commandId: String?, time: Int?) {
        if (notLoggedIn()) return
        LocationTrackingService.start(context, 5)
        if (time != null && time != 0 && time > 0) {
            // time is in minutes: 30 sets the stop time to now plus 1_800_000 ms and passes 1800
            // to the alarm helper.
            preferences.timeToStopByCommandInterval = System.currentTimeMillis() + time * 60 * 1_000
            alarmsHelper.setStopServiceByCommandDurationAlarm(time * 60L)
        }
        wiaTagLogger.log("command received: start tracking")
    }

    override fun onStopServiceCommand(commandId: String?) {
        if (notLoggedIn()) return
        // Clearing the stop time and cancelling the alarm keeps a pending timed stop from firing
        // after this manual stop.
        LocationTrackingService.stop(context)
        preferences.timeToStopByCommandInterval = 0L
        alarmsHelper.cancelStopServiceByCommandDurationAlarm()
        wiaTagLogger.log("command received: stop tracking")
    }

    override fun getPosition(commandId: String?) {
        if (notLoggedIn()) return
        // Only sends a position; tracking state is not touched.
        CurrentLocationService.sendCurrentLocation(context)
        wiaTagLogger.log("command received: get position")
    }

    /**
     * Logged in means a "KEY_CREDENTIALS" string exists in "unit_preferences"; its content is not
     * checked.
     */
    private fun notLoggedIn(): Boolean {
        val pref = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        val credentials = pref.getString("KEY_CREDENTIALS", null)
        return credentials == null
    }

    /**
     * Chat notifications use icon_logo, and their channel id is the header, e.g. the app name, a
     * space and the chat string.
     */
    private fun createNotification(messageText: String, notificationHeader: String): Notification {
        return buildChatNotification(messageText, notificationHeader, R.drawable.icon_logo)
    }

    /**
     * notificationFlags replaces the builder's flags; the default keeps auto-cancel.
     */
    private fun buildChatNotification(
        messageText: CharSequence,
        notificationHeader: String,
        @DrawableRes smallIcon: Int,
        notificationFlags: Int = Notification.FLAG_AUTO_CANCEL,
    ): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationHeader)
        }
        // The channel id passed to the builder is the same header the channel was created with, so
        // the two match.
        val notification = NotificationCompat.Builder(context, notificationHeader)
            .setContentTitle(notificationHeader)
            .setContentText(messageText)
            .setSmallIcon(smallIcon)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setContentIntent(createNotificationPendingIntent())
            .build()
        notification.flags = notificationFlags
        return notification
    }

    /**
     * This runs before every notification; for an existing channel id Android keeps the first
     * sound, vibration and importance settings, so changes here reach only new installs or deleted
     * channels.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(notificationHeader: String) {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
            .build()
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        val notificationChannel = NotificationChannel(
            notificationHeader,
            notificationHeader,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.enableVibration(true)
        notificationChannel.setSound(
            Settings.System.DEFAULT_NOTIFICATION_URI,
            audioAttributes
        )
        notificationManager?.createNotificationChannel(notificationChannel)
    }

    /**
     * Carries ACTION_EXTRA = 1 to MainActivity; FLAG_UPDATE_CURRENT makes an existing matching
     * PendingIntent take this extra, and FLAG_IMMUTABLE stops receivers from changing it.
     */
    private fun createPhotoNotificationPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.putExtra("ACTION_EXTRA", 1)
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Launches MainActivity with no extras, using the same request code 0 as the photo intent.
     */
    private fun createNotificationPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, MainActivity::class.java)
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
    }

}
