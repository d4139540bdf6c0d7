/*
 * Implements the app's repository on top of preferences, a local queue of outgoing messages, the
 * chat table, a tracker-protocol client (wiaTagKitSource) and a web API client (wialonRemote).
 * Most send operations build a MessageEntity with prepareExtendedMessage, store it through
 * saveMessages (which also adds an outgoing chat row for user-visible types) and then call
 * unloadUnsentMessages. That method sends the queue under a mutex in chunks through sendChunks and
 * toWiaTagMessageList, deletes sent rows and marks chat rows by their time. A few events skip the
 * queue and are sent once through prepareShortMessage, and config changes are stored before being
 * sent, with a flag that makes the next queue unload retry a failed send. A one-time migration
 * copies old preferences into the current ones, and login either races several hosts in parallel
 * or uses the single host taken from the server URL.
 */
package com.jalberix.wiatag.data

import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.migration.Utils
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.data.models.Widgets
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import com.jalberix.wiatag.migration.StatusEntity
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.R
import com.jalberix.wiatag.round
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Lbs
import com.jalberix.wiatagkit.Location as KitLocation
import com.jalberix.wiatagkit.Message
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONException

/**
 * Every collaborator is passed in. Credentials, config, pending status and error state live in
 * preferences and are read again on each call rather than cached in fields. wiaTagKitSource,
 * preferences and context are internal rather than private, so other code in the module can reach
 * them.
 */
class WiaTagRepositoryImpl(
        internal val wiaTagKitSource: WiaTagKitSource,
        private val wialonRemote: WialonRemote,
        private val wiaTagLogger: WiaTagLogger,
        private val locationsDao: LocationsDao,
        private val chatDao: ChatDao,
        internal val preferences: Preferences,
        private val deviceDataProvider: DeviceDataProvider,
        internal val context: Context,
        private val eventObservable: EventObservable,
        private val migrationHelper: MigrationHelper
) : WiaTagRepository {


    companion object {

        /**
         * connectUnit and tokenLogin compare the server URL against string literals holding these
         * same values, not against the constants, so a change here has to be repeated there.
         */
        const val MAIN_URL = "https://hst-api.wialon.com"
        const val US_DATA_CENTER_URL = "https://hst-api.wialon.us"
        const val RU_DATA_CENTER_URL = "https://hst-api.wialon.ru"

        /**
         * These codes are what checkSystemLocationServiceState stores through
         * setSystemLocationServiceState and sends as the ls parameter. A stored -1 is read as "no
         * earlier state".
         */
        const val CODE_SYSTEM_LOCATION_UNAVAILABLE = 0
        const val CODE_SYSTEM_LOCATION_AVAILABLE = 1
        const val CODE_SYSTEM_LOCATION_NO_BACKGROUND = 2
    }

    /**
     * Held for the whole of unloadUnsentMessages, so two concurrent unloads cannot read the same
     * queued rows and send them twice. Kotlin's Mutex is not reentrant, so nothing called while it
     * is held may call unloadUnsentMessages again.
     */
    private val unloadUnsentMessagesMutex = Mutex()


    // MARK - Migration


    override fun migrateIfNeeded() {
        // The flag is cleared only after every step has returned. An exception in any step leaves
        // it set, and on the next call the whole migration runs again, including the steps that
        // already succeeded.
        if (preferences.isMigrationNeeded) {
            val selectedVehiclePreferences = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            // Marks the config as already received. sendLoginEvent reads this same key and skips
            // requesting the config from the server after login. commit() writes synchronously, so
            // the value is stored before the other steps run.
            selectedVehiclePreferences.edit().putBoolean("key_first_start_config", true).commit()

            migrateCredentials()
            // The token arrives asynchronously, so preferences.fcmToken may still be unset when
            // later steps or an early login read it.
            migrateFCM()
            Utils.migrateChatMessages(context)
            Utils.migrateBlackBox(context)
            migrateConfig()
            migrateNFC()
            // Runs after migrateConfig, but migrateConfig saves the config in a background
            // coroutine, so that save may still be in progress when the service is started here.
            migrateServiceShouldBeRunningAndStartIfNeeded()

            preferences.isMigrationNeeded = false
        }
    }

    private fun migrateNFC() {
        // The old key that disabled the send confirmation becomes the new autosend flag. Both
        // values are read as old boolean preferences.
        preferences.isNFCEnabled = OldRemoteConfigHelper.getBooleanPref(context, "nfc_state")

        preferences.isNFCAutosendEnabled = OldRemoteConfigHelper.getBooleanPref(context, "disable_send_nfc_confirm")
    }

    private fun migrateFCM() {
        // Any exception while obtaining the messaging instance or registering the listener is
        // printed and ignored, so the migration continues without a token.
        try {
            val fcm = FirebaseMessaging.getInstance()
            fcm.token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Only a successful task stores the token; a failed task leaves whatever value
                    // was stored before.
                    preferences.fcmToken = task.result
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun migrateCredentials() {
        val unitId = OldRemoteConfigHelper.getStringPref(context, OldPreferences.KEY_UNIT_ID)
        val unitPassword = OldRemoteConfigHelper.getStringPref(context, OldPreferences.KEY_UNIT_PASSWORD)
        val serverHost = OldRemoteConfigHelper.getStringPref(context, OldPreferences.KEY_SERVER_HOST)
        val serverPort = OldRemoteConfigHelper.getIntPref(context, "server_port")
        // Overwrites any current credentials, so after migration the unit is the one held by the
        // old preferences, with the port read as an int.
        preferences.credentials = Credentials(unitId, unitPassword, serverHost, serverPort)
    }

    private fun migrateServiceShouldBeRunningAndStartIfNeeded() {
        // The flag is read from a separate old preferences file. The service is started only when
        // it should run and is not already running, so a repeated call does not start it twice.
        val prefs = context.getSharedPreferences("b", Context.MODE_PRIVATE)
        val shouldBeRunning = prefs.getBoolean("is_service_must_be_running", false)
        if (!context.isServiceRunning(LocationTrackingService::class.java) && shouldBeRunning) {
            LocationTrackingService.start(context, 4)
        }
    }

    private fun migrateConfig() {
        // tm is in seconds since the epoch, the same unit setTrackingMode writes, so the migrated
        // config is stamped with the migration time.
        val config = Config(tm = System.currentTimeMillis() / 1000)

        val useAdminPassword = OldRemoteConfigHelper.getBooleanPref(context, "use_admin_password")
        // Without the old admin-password option, turning off the service is always allowed. With
        // it, the old per-setting flag decides.
        config.canTurnOffService = if (useAdminPassword) {
            OldRemoteConfigHelper.getBooleanPref(context, "can_turn_off_service")
        } else {
            true
        }

        config.sendDataInRoaming = OldRemoteConfigHelper.getBooleanPref(context, "send_data_in_roaming")

        // operationMode, schedule and widgetsList are nullable. If the freshly built Config leaves
        // one of them null, its apply block is skipped and that part of the old settings is not
        // migrated.
        config.operationMode?.apply {
            mode = 2
            val collectAccuracy = getDataCollectionTimeout()
            val sendAccuracy = getDataSendingTimeout()
            // Any old location source other than 2 becomes 2, and an old 2 becomes 1.
            val locationMode = if (OldRemoteConfigHelper.getIntPref(context, "location_source") != 2) 2 else 1
            // With filtration on, all five filters are enabled and take their old int limits
            // widened to long. With it off, the Filtration defaults apply.
            val filtration = if (OldRemoteConfigHelper.getBooleanPref(context, "enable_filtration")) {
                Filtration(true,
                        OldRemoteConfigHelper.getIntPref(context, "filtration_max_accuracy").toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(context, "filtration_min_distance").toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(context, "filtration_change_in_speed").toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(context, "filtration_change_in_course").toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(context, "filtration_min_time").toLong())
            } else {
                Filtration()
            }
            // Both intervals come from the helpers below, so they are in seconds: the old value
            // times 60 in minutes mode, otherwise 5.
            custom = CustomMode(collectAccuracy, false, 0, sendAccuracy, locationMode, filtration)
        }

        val schedules = OldPreferences.readSchedules(context)
        config.schedule?.apply {
            scheduleIsOn = OldRemoteConfigHelper.getBooleanPref(context, "work_by_schedule")
            this.schedules = migrationHelper.convertSchedules(schedules)
        }

        config.widgetsList?.apply {
            val statuses = OldPreferences.readStatuses(context)
            // Each widget factory receives its old enable flag plus any widget-specific value. The
            // single old photo-quality setting feeds the photo, image and chat widgets alike.
            val status = migrationHelper.getStatusWidget(statuses, OldRemoteConfigHelper.getIntPref(context, "current_status"), OldRemoteConfigHelper.getIntPref(context, "current_status_value"))
            val sos = migrationHelper.getSosWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_sos"), OldRemoteConfigHelper.getStringPref(context, "key_action_send_sos_phone"))
            val sendPhoto = migrationHelper.getSendPhotoWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_photo"), OldRemoteConfigHelper.getIntPref(context, "photo_quality"))
            val sendImage = migrationHelper.getSendImageWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_photo"), OldRemoteConfigHelper.getIntPref(context, "photo_quality"))
            val sendLocation = migrationHelper.getSendLocationWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_position"))
            val sendQR = migrationHelper.getSendQRWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_qr"), OldRemoteConfigHelper.getBooleanPref(context, "disable_send_qr_confirm"))
            val chat = migrationHelper.getChatWidget(OldRemoteConfigHelper.getBooleanPref(context, "KEY_CHAT_IS_ENABLED"), OldRemoteConfigHelper.getIntPref(context, "photo_quality"))
            val ble = migrationHelper.getBleWidget(OldRemoteConfigHelper.getBooleanPref(context, "use_ble"), OldRemoteConfigHelper.getStringPref(context, "ble_uuid"))

            widgets = Widgets(status, sos, sendPhoto, sendImage, sendLocation, sendQR, ble, chat)
        }

        // The pending status is migrated separately from the status widget, into the value that
        // prepareExtendedMessage and prepareShortMessage attach to outgoing messages.
        val statuses = OldPreferences.readStatuses(context)
        migrateSelectedStatus(statuses, OldRemoteConfigHelper.getIntPref(context, "current_status"), OldRemoteConfigHelper.getIntPref(context, "current_status_value"))
        // The save runs in a GlobalScope coroutine, so migrateConfig returns before the config is
        // stored, and the log line is written only once the save finishes.
        GlobalScope.launch {
            migrateConfigSave(config)
            wiaTagLogger.log("Config migrated to $config")
        }
    }

    private fun getDataCollectionTimeout(): Long {
        val timeoutMode = OldRemoteConfigHelper.getIntPref(context, "data_collection_mode")
        // Mode 1 is minutes mode: a stored timeout of 3 becomes 180 seconds. Every other mode
        // falls back to 5.
        return if (timeoutMode == 1) {
            //minutes mode
            OldRemoteConfigHelper.getIntPref(context, "data_collection_timeout").toLong() * 60
        } else {
            5L
        }
    }

    private fun getDataSendingTimeout(): Long {
        val timeoutMode = OldRemoteConfigHelper.getIntPref(context, "data_sending_mode")
        // Same rule for the sending interval: a stored 10 in mode 1 gives 600, and any other mode
        // gives 5.
        return if (timeoutMode == 1) {
            //minutes mode
            OldRemoteConfigHelper.getIntPref(context, "data_sending_timeout").toLong() * 60
        } else {
            5L
        }
    }

    private fun migrateSelectedStatus(statuses: List<StatusEntity>, statusId: Int, valueId: Int) {
        // Both ids index the old lists directly, first the status set and then its value. A -1 for
        // either, or an empty old list, leaves the pending status untouched.
        if (statuses.isNotEmpty() && statusId != -1 && valueId != -1) {
            val newStatusConfig = statuses[statusId].values[valueId]
            preferences.setStatusToSendConfig(newStatusConfig, valueId)
        }
    }

    private suspend fun sendMessages(messagesEntities: List<MessageEntity>): Result<Any> {
        // Conversion goes through toWiaTagMessageList, so image files are read and compressed
        // here, at send time, not when they were queued.
        val messages = messagesEntities.toWiaTagMessageList()
        val result = wiaTagKitSource.sendMessages(messages)
        // SUCCESS and ERROR results pass through unchanged. Any other status becomes an error,
        // which sendChunks then treats as a failure without marking chat rows.
        return when (result.status) {
            Status.SUCCESS -> {
                wiaTagLogger.log("Messages sent: ${messagesEntities.size}")
                result
            }
            Status.ERROR -> {
                wiaTagLogger.log("Couldn't sent messages: ${result.message}")
                result
            }
            else -> {
                Result.error<Any>("Exception(\"Unknown exception\")", null)
            }

        }
    }


    // MARK - Transport


    override suspend fun getMessagesCount(): Long {
        return locationsDao.getMessagesCount()
    }

    override suspend fun getLastError(): String {
        // An absent error is reported as an empty string, never as null.
        return preferences.lastError ?: ""
    }

    override suspend fun sendSOnEvent(param: Int): Result<Any> {
        // Sent at once without storing a queue entry, so a failed send is not retried by
        // unloadUnsentMessages. sendQueryPhotoDeclineEvent works the same way.
        val message = Message().addParam("s_on", param)
        val preparedMessage = prepareShortMessage(message, null)
        return wiaTagKitSource.sendMessage(preparedMessage)
    }

    override suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<Any> {
        val message = Message().addParam("query_photo_decline", value)
        val preparedMessage = prepareShortMessage(message, null)
        return wiaTagKitSource.sendMessage(preparedMessage)
    }

    override suspend fun checkSystemLocationServiceState(): Result<Any> {
        // Without credentials nothing is checked or stored, so the first call after login still
        // compares against the state saved before.
        if (preferences.credentials == null) return Result.success(Any())
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Worked cases: with both providers off the result is 0 whatever the permissions. On
        // Android 10 or later, background permission gives 1 and fine permission alone gives 2.
        // Below Android 10, fine permission alone gives 1.
        val systemLocationServiceState: Int = if (isGpsProviderEnabled || isNetworkProviderEnabled) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                    when {
                        isAccessBackgroundLocation(context) -> CODE_SYSTEM_LOCATION_AVAILABLE
                        isAccessFineLocation(context) -> CODE_SYSTEM_LOCATION_NO_BACKGROUND
                        else -> CODE_SYSTEM_LOCATION_UNAVAILABLE
                    }
                else -> if (isAccessFineLocation(context)) CODE_SYSTEM_LOCATION_AVAILABLE else CODE_SYSTEM_LOCATION_UNAVAILABLE
            }
        } else {
            CODE_SYSTEM_LOCATION_UNAVAILABLE
        }
        val savedStateOfLocationService = preferences.getSystemLocationServiceState()
        // Only a change is reported. An unchanged state returns success at once without sending
        // anything.
        if (systemLocationServiceState == savedStateOfLocationService) return Result.success(Any())
        preferences.setSystemLocationServiceState(systemLocationServiceState)

        // When no earlier state exists, the first observed state is saved but not sent.
        if (savedStateOfLocationService == -1) return Result.success(Any())

        // The entity is built even though the message is sent directly, so a failed send can be
        // queued. Example: saved state 1, then GPS and network are turned off. The new state 0 is
        // stored, ls=0 is sent and, on ERROR, queued for the next unload.
        val message = MessageEntity(
            type = MessageType.SERVICE_MESSAGE.value,
            paramName = "ls",
            intValue = systemLocationServiceState,
            time = deviceDataProvider.getCurrentTime(),
        )
        // Only the parameter and the time are set, mirroring the SERVICE_MESSAGE branch of
        // toWiaTagMessageList.
        val s = Message()
            .addParam(message.paramName, message.intValue!!)
            .time(message.time!!)
        val result = wiaTagKitSource.sendMessage(s)
        if (result.status == Status.ERROR) saveMessages(listOf(message))
        return result
    }

    override suspend fun sendLogoutEvent(): Result<Any> {
        return wiaTagKitSource.logout()
    }

    override suspend fun sendLoginEvent(): Result<Any> {
        try {
            // The key is set to true by migrateIfNeeded, so migrated installs skip the config
            // request. Any failure here, including a failed request, is ignored so that the login
            // event is still sent, and the request's result is not used.
            val sharedPreferences = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val isConfigReceived = sharedPreferences.getBoolean("key_first_start_config", false)
            if (!isConfigReceived) {
                wiaTagLogger.log("requesting config after login")
                wiaTagKitSource.getConfig()
            }
        } catch (e: Exception) {
        }
        // first_start=1 goes out after every successful login, stamped with device time and not
        // queued.
        val message = Message()
            .addParam("first_start", 1)
            .time(deviceDataProvider.getCurrentTime())
        return wiaTagKitSource.sendMessage(message)
    }

    override suspend fun sendText(text: String, location: Location?): Result<Any> {
        // A short text sent at once, with no chat row and no queue entry, unlike sendTextMessage.
        val message = Message().text(text)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, location))
    }

    override suspend fun sendStatus(statusName: String, statusId: Int?, location: Location?): Result<Any> {
        // Built directly rather than through prepareExtendedMessage, so the status passed in, not
        // the pending status in preferences, is sent, and the pending BLE state is not attached.
        val message = MessageEntity(
            type = MessageType.LOCATION_MESSAGE.value,
            time = deviceDataProvider.getCurrentTime(),
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            lbs_cid = deviceDataProvider.getLBSData()?.cid,
            lbs_lac = deviceDataProvider.getLBSData()?.lac,
            lbs_mcc = deviceDataProvider.getLBSData()?.mcc,
            lbs_mnc = deviceDataProvider.getLBSData()?.mnc,
        )

        if (location != null) {
            // With a location, its fix time replaces the device time set above.
            message.time = location.time
            message.longitude = location.longitude
            message.latitude = location.latitude
            message.altitude = location.altitude
            message.speed = location.speed
            message.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            message.horizontalAccuracy = location.accuracy
            message.bearing = location.bearing.toInt().toShort()
            message.isMockLocation = deviceDataProvider.isMockLocation(context, location)
        }
        message.status = statusName
        if (statusId != null) message.statusId = statusId
        // Stored before queuing, so getLastStatus shows the status even if the send then fails.
        // The queued row stays for a later unload.
        preferences.saveLastStatus(statusName)
        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    override suspend fun setCurrentScreen(screen: Int): Result<Boolean> {
        preferences.setCurrentScreen(screen)
        return Result.success(true)
    }

    override suspend fun getCurrentScreen(): Result<Int> {
        return Result.success(preferences.getCurrentScreen())
    }

    override suspend fun getLastStatus(): Pair<String, Long?> {
        return preferences.getLastStatus()
    }

    override suspend fun sendImage(imageName: String, image: ByteArray, location: Location?): Result<Any> = TODO()

    override suspend fun sendImage(
        imageName: String,
        imagePath: String,
        location: Location?,
        text: String,
        isPhoto: Boolean
    ): Result<Any> {
        wiaTagLogger.log("send img as photo $isPhoto")
        val configRoot = preferences.getConfig(context)
        val widgetsConfig = configRoot.widgetsList?.widgets
        // For image messages, prepareExtendedMessage keeps the device time even when a location is
        // given, so the chat row that saveMessages creates carries that time.
        val message = prepareExtendedMessage(MessageType.IMAGE_MESSAGE, location).apply {
            paramName = "text"
            textValue = text
            // Only the path is queued. The file is read and encoded by toWiaTagMessageList when
            // its chunk is sent, so it must still be readable then.
            this.imagePath = imagePath
            // Resizing is requested only when the configured quality is 1: sendPhoto's setting for
            // camera photos, sendImage's otherwise. A missing setting counts as 0, so the image is
            // only compressed down to the size limit.
            isNeedToResize = if (isPhoto)
                (widgetsConfig?.sendPhoto?.photoQuality ?: 0) == 1
            else
                (widgetsConfig?.sendImage?.imageQuality ?: 0) == 1
        }
        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    override suspend fun sendTextMessage(location: Location?, text: String): Result<Any> {
        val wiaTagMessage = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        // An empty text leaves textValue null, so no text parameter is sent and the chat row has
        // no text.
        if (text.isNotEmpty()) wiaTagMessage.textValue = text
        saveMessages(listOf(wiaTagMessage))
        return unloadUnsentMessages()
    }

    override fun prepareTextMessage(text: String): MessageEntity {
        // Built with device time and the pending status but neither stored nor sent.
        val wiaTagMessage = prepareExtendedMessage(MessageType.TEXT_MESSAGE, null)
        if (text.isNotEmpty()) wiaTagMessage.textValue = text
        return wiaTagMessage
    }

    // region Messages

    override suspend fun sendCurrentLocation(location: Location?): Result<Any> {
        val messageEntity = prepareExtendedMessage(MessageType.CURRENT_LOCATION_MESSAGE, location)
        location?.let {
            // Example: latitude 52.25 and longitude 21.0 give "52.25; 21.0". saveMessages uses
            // this string as both the text and the attachment of a location chat row. Without a
            // location the message has no text.
            messageEntity.textValue = String.format("%s; %s", it.latitude, it.longitude)
        }
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendBleStateEvent(location: Location?): Result<Any> {
        // A plain location message. The beacon state itself is read from preferences in
        // prepareExtendedMessage, so it has to be stored there before this is called.
        val messageEntity = prepareExtendedMessage(MessageType.LOCATION_MESSAGE, location)

        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendRemoteMessage(
            time: Long,
            location: Location?,
            params: String?,
    ): Result<Any> {
        // Built by hand like sendStatus, so the pending status and beacon state are not attached.
        // A non-positive time is replaced by System.currentTimeMillis() rather than
        // deviceDataProvider's time, and a location's fix time overrides both.
        val messageEntity = MessageEntity(
            type = MessageType.LOCATION_MESSAGE.value,
            time = if (time > 0) time else System.currentTimeMillis(),
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            lbs_cid = deviceDataProvider.getLBSData()?.cid,
            lbs_lac = deviceDataProvider.getLBSData()?.lac,
            lbs_mcc = deviceDataProvider.getLBSData()?.mcc,
            lbs_mnc = deviceDataProvider.getLBSData()?.mnc)
        location?.let {
            messageEntity.apply {
                this.time = it.time
                longitude = it.longitude
                latitude = it.latitude
                altitude = it.altitude
                speed = it.speed
                satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
                horizontalAccuracy = it.accuracy
                bearing = it.bearing.toInt().toShort()
                isMockLocation = deviceDataProvider.isMockLocation(context, it)
            }
        }
        // The JSON is kept as text and parsed only at send time by addJsonParams, where malformed
        // entries are skipped.
        if (!params.isNullOrEmpty()) {
            messageEntity.paramsInJson = params
        }
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendQR(text: String?, location: Location?): Result<Any> {

        val messageEntity = prepareExtendedMessage(MessageType.QR_MESSAGE, location)
        messageEntity.textValue = text
        // The code is carried twice: as textValue, which becomes the text parameter and the chat
        // row's text and attachment, and as a qr entry in paramsInJson.
        messageEntity.paramsInJson = MessageParamsBuilder().putText("qr", text).params.toString()
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendNFC(text: String?, location: Location?): Result<Any> {
        val messageEntity = prepareExtendedMessage(MessageType.NFC_MESSAGE, location = location)
        messageEntity.textValue = text
        // Same layout as sendQR under the nfc name. The chat row shows the NFC string resource
        // instead of the tag text.
        messageEntity.paramsInJson = MessageParamsBuilder().putText("nfc", text).params.toString()

        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendSos(loc: Location?): Result<Any> {
        // SOS carries no text. toWiaTagMessageList marks it with sos(), and saveMessages adds a
        // chat row with the SOS string resource as attachment.
        saveMessages(listOf(prepareExtendedMessage(MessageType.SOS_MESSAGE, loc)))
        return unloadUnsentMessages()
    }

    override suspend fun saveConfig(config: Config): Result<Any> {
        wiaTagLogger.log("saving config after custom mode change")
        // The config is saved before it is sent, so a failed send keeps the new config locally.
        // sendConfig then sets the not-sent flag that unloadUnsentMessages retries.
        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
        wiaTagLogger.log("sending config after custom mode change")
        return sendConfig()
    }

    override suspend fun sendHeartBeat(): Result<Any> {
        // A service message: at send time only its time and its single integer parameter are used,
        // and it gets no chat row.
        saveMessages(listOf(
            MessageEntity(
                MessageType.SERVICE_MESSAGE.value,
                null,
                1,
                "heartbeat",
                time = deviceDataProvider.getCurrentTime()
            )
        ))

        return unloadUnsentMessages()
    }

    override suspend fun setTrackingMode(mode: Int): Result<Boolean> {
        val config = preferences.getConfig(context)
        // If operationMode is null, the mode is not stored, but tm is still updated and the config
        // is saved.
        config.operationMode?.mode = mode
        // timestamp of the change in seconds
        config.tm = Date().time / 1000

        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")

        // A running service is started again so it picks up the new mode. Both branches report
        // success.
        return if (context.isServiceRunning(LocationTrackingService::class.java)) {
            LocationTrackingService.start(context, 1)
            Result.success(true)
        } else {
            Result.success(true)
        }
    }

    // endregion

    private fun prepareExtendedMessage(
        messageType: MessageType,
        location: Location?,
    ): MessageEntity {
        // Shared builder for queued messages. It sets device time, battery and LBS data first,
        // then the location fix, then the pending status and beacon state from preferences.
        // getLBSData is called once per field.
        return MessageEntity(
            type = messageType.value,
            time = deviceDataProvider.getCurrentTime(),
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            lbs_mcc = deviceDataProvider.getLBSData()?.mcc,
            lbs_mnc = deviceDataProvider.getLBSData()?.mnc,
            lbs_cid = deviceDataProvider.getLBSData()?.cid,
            lbs_lac = deviceDataProvider.getLBSData()?.lac,
        ).apply {
            if (location != null) {
                // Every type except images takes the fix time. Because chat rows are matched by
                // time, that is also the time of the chat row saveMessages writes.
                if (messageType != MessageType.IMAGE_MESSAGE) {
                    time = location.time
                }
                longitude = location.longitude
                latitude = location.latitude
                altitude = location.altitude
                speed = location.speed
                // The satellite count is derived from the accuracy by deviceDataProvider, not read
                // from the fix.
                satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
                horizontalAccuracy = location.accuracy
                bearing = location.bearing.toInt().toShort()
                isMockLocation = deviceDataProvider.isMockLocation(context = context, location = location)
            }
            // The pending (name, id) pair is attached while it is set. toWiaTagMessageList sends
            // it only when the name is not blank, so the ("", -1) value that setWidgets stores is
            // not sent.
            preferences.statusToSendConfig?.let {
                status = it.first
                statusId = it.second
            }
            // The beacon state is converted with toInt() and sent later as the beacon parameter.
            preferences.getBleStatusToSend()?.let {
                isBeaconAvailable = it.toInt()
            }
        }
    }

    /**
     * Fills a kit Message for immediate sending with no database row. It sets current device time
     * (even when a location is given), battery, LBS, the position with a constant satellite value,
     * the accuracy as integer parameter a, and the pending status.
     */
    private fun prepareShortMessage(message: Message, location: Location?): Message {
        message.run {
            time(deviceDataProvider.getCurrentTime())
            batteryLevel(deviceDataProvider.getBatteryLevel())

            deviceDataProvider.getLbs()?.let { lbs(it) }

            location?.apply {
                message.location(
                    com.jalberix.wiatagkit.Location(
                        latitude,
                        longitude,
                        altitude,
                        speed,
                        bearing.toInt().toShort(),
                        8.toByte(),
                    ),
                )
                // Accuracy is truncated toward zero, so 12.8 becomes 12.
                addParam("a", accuracy.toInt())
            }
            preferences.statusToSendConfig?.let {
                addParam("status", it.first)
                addParam("status_index", it.second.toInt())
            }
        }
        return message
    }

    override suspend fun getCredentialsAndConfig(): Pair<Credentials?, Config?> =
        preferences.getCredentialsAndConfig()

    override suspend fun getConfig(): Result<Config> {
        return Result.success(preferences.getConfig(context))
    }

    override suspend fun getUnitList(): Result<List<UnitModel>> {
        return try {
            // A missing session id throws on !! and, like any failure of the request, is returned
            // as an error carrying the exception message.
            val unitsListAndPort = wialonRemote.getUnitsListAndPort(
                serverUrl = preferences.getServerUrl(),
                sid = preferences.getSid()!!,
            )
            // The unit port returned with the list is stored for connectUnit, which uses it for
            // servers other than the three data centers.
            preferences.setUnitPort(unitsListAndPort.data!!.second)

            Result.success(unitsListAndPort.data.first)
        } catch (e: Exception) {
            Result.error(e.message ?: e.toString(), null)
        }
    }

    override suspend fun tokenLogin(authToken: String): Result<String> {
        return try {
            val serverUrl = preferences.getServerUrl()
            val isMainWialonServerUrl =
                serverUrl == "https://hst-api.wialon.com"

            val session = wialonRemote.loginToken(
                serverUrl = serverUrl,
                token = authToken,
                appName = "YOUR_APP_NAME",
            )

            // The session id, user id and hw IP are stored first. getUnitList and
            // createUnitAndUpdate read the session id and user id from here.
            preferences.setSid(session.sid)
            preferences.setUSerId(session.userId)
            preferences.setHwIp(session.hwIp)

            // Only a login through the main data-center URL replaces the server URL with the
            // session's base URL. A custom server URL is kept as it was set.
            if (isMainWialonServerUrl) {
                preferences.setServerUrl(session.baseUrl)
            }

            return Result.success(session.sid)
        } catch (e: java.lang.Exception) {
            val message = e.message ?: e.toString()
            Result.error(message, null)
        }
    }

    override suspend fun tryToCreateUnitReLogin(
        unitName: String,
        unitId: String,
        phone: String,
        password: String,
    ): Result<Boolean> {
        val result = createUnitAndUpdate(unitName, unitId, phone, password)

        // Only the exact message "Invalid session" triggers one re-login, with the token stored
        // under key_auth_token, followed by a single retry. The re-login result is not checked, so
        // a failed login shows up as the retry's error.
        if (result.status == Status.ERROR && result.message == "Invalid session") {
            val sharedPrefs =
                context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)

            tokenLogin(authToken = sharedPrefs?.getString("key_auth_token", "")
                ?: "")
            return createUnitAndUpdate(unitName, unitId, phone, password)
        }
        return result
    }

    private fun createUnitAndUpdate(
        unitName: String,
        unitId: String,
        phone: String,
        password: String,
    ): Result<Boolean> {
        // A missing session id throws here instead of becoming an error result, since this call is
        // not wrapped in try.
        return wialonRemote.createUnitAndUpdate(
            preferences.getUserId(),
            UnitModel(
                uid = unitId,
                psw = password,
                name = unitName,
                phone = phone,
            ),
            serverUrl = preferences.getServerUrl(),
            sid = preferences.getSid()!!,
        )
    }

    override suspend fun connectUnit(
        credentials: Credentials,
        unitName: String?,
    ): Result<Boolean> {
        val serverUrl = preferences.getServerUrl()
        // The three data-center URLs are matched exactly, so a trailing slash or any other
        // spelling takes the single-host branch.
        val result = if (serverUrl == "https://hst-api.wialon.com" ||
            serverUrl == "https://hst-api.wialon.ru" ||
            serverUrl == "https://hst-api.wialon.us"
        ) {
            loginCheckingHosts(credentials)
        } else {
            // The caller's Credentials object is changed in place: port from the stored unit port,
            // host from the URL.
            credentials.port = preferences.getUnitPort().toInt()
            // The URL's host only: a port in the server URL is the web port, not the unit port.
            credentials.host = Uri.parse(serverUrl).host ?: serverUrl

            loginHostPort(credentials)
        }

        // The name is stored only when one is given and the login succeeded.
        if (!unitName.isNullOrEmpty() && result.status == Status.SUCCESS) {
            preferences.setWialonUserName(unitName)
        }

        return result
    }

    override suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean> {
        // A build-time custom host replaces the built-in list of four hosts with that one host. A
        // build-time port likewise overrides the caller's port for every attempt.
        val customHost =
            BuildConfig.CUSTOM_HOST?.let { listOf(it) }
                ?: listOf("193.193.165.165", "185.213.1.24", "185.213.0.24", "64.120.108.24")
        val customPort = BuildConfig.CUSTOM_PORT?.toInt() ?: credentials.port

        var isSuccessLogin = false
        var error = ""

        // Every host is tried in parallel; a successful login cancels the remaining attempts.
        val job = ArrayList<Deferred<Unit>>()
        // Each attempt works on a copy, so a failing host does not alter the caller's object. The
        // winning copy is written to preferences.
        customHost.forEach {
            job.add(
                GlobalScope.async {
                    val newCredentials = credentials.copy(host = it, port = customPort)

                    val response = wiaTagKitSource.login(
                        credentials = newCredentials,
                        fcmToken = preferences.fcmToken,
                    )
                    if (response.status == Status.SUCCESS) {
                        preferences.credentials = newCredentials
                        isSuccessLogin = true
                        // Cancels every attempt, the current one included, so hosts still
                        // connecting are abandoned once one answers.
                        job.forEach { deferred -> deferred.cancel() }
                    } else if (response.status == Status.ERROR) {
                        // Messages from failing hosts accumulate, one line per host, and become
                        // the returned message if no host succeeds.
                        error += "\nhost: ${newCredentials.host} ${response.message}"
                    }
                },
            )
        }

        try {
            // awaitAll throws CancellationException once it reaches a cancelled attempt, which
            // happens after any success. The exception is caught here and the flag decides the
            // outcome.
            job.awaitAll()
        } catch (e: CancellationException) {
        }

        // After some host accepts the login, a second login with the caller's credentials, now
        // holding the host and port that answered, must also succeed. If it fails, the result
        // becomes an error and its message is added.
        if (isSuccessLogin) {
            // The caller's object takes the winning host and port from preferences before the
            // second login.
            preferences.credentials?.let { credentials.host = it.host; credentials.port = it.port }
            val response = wiaTagKitSource.login(
                credentials = credentials,
                fcmToken = preferences.fcmToken,
            )
            when (response.status) {
                Status.SUCCESS -> {
                    preferences.credentials = credentials.apply { host = this.host }
                    isSuccessLogin = true
                    job.forEach { it.cancel() }
                }
                Status.ERROR -> {
                    isSuccessLogin = false
                    error += "\nhost: ${credentials.host} ${response.message}"
                }
                else -> Result.error<Any>("", null)
            }
        }

        // The login event, which may also request the config, is sent only after both logins
        // succeed. The returned data is true.
        if (isSuccessLogin) sendLoginEvent() else return Result.error(error, null)
        return Result.success(data = true)
    }

    override suspend fun getWialonUserName(): Result<String> {
        return preferences.getWialonUserName()?.let { Result.success(it) }
            ?: Result.error("no user", null)
    }

    override suspend fun loginHostPort(credentials: Credentials): Result<Boolean> {
        // Every failure becomes "Some error" and the server's message is dropped. Success stores
        // the credentials and sends the login event, whose result is ignored.
        val apiResult = wiaTagKitSource.login(credentials, preferences.fcmToken)
        return when (apiResult.status) {
            Status.SUCCESS -> {
                preferences.credentials = credentials
                sendLoginEvent()
                apiResult
            }
            Status.ERROR -> {
                Result.error("Some error", null)
            }
            else -> {
                Result.error("Some error", null)
            }
        }
    }

    override suspend fun logout(): Result<Boolean> {
        // Everything runs only when preferences.clear() reports success. The logout event is sent
        // after the preferences are cleared, and its result is ignored.
        return if (preferences.clear()) {
            sendLogoutEvent()
            if (context.isServiceRunning(LocationTrackingService::class.java)) {
                LocationTrackingService.stop(context)
            }
            // Both tables are wiped, so queued messages not yet sent and the whole chat history
            // are removed.
            chatDao.clearTable()
            locationsDao.clearTable()
            // Disables this package's AliasMainActivity component. DONT_KILL_APP keeps the process
            // running while the change applies.
            context.packageManager.setComponentEnabledSetting(ComponentName(context.packageName, "${context.packageName}.AliasMainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            // The success carries false as data; the failure below carries true.
            Result.success(false)
        } else {
            Result.error("couldn't logout", true)
        }
    }

    override suspend fun sendMessage(messageEntity: MessageEntity): Result<Any> =
        wiaTagKitSource.sendMessage(messageEntity.toWiaTagMessageList())

    override suspend fun unloadUnsentMessages(): Result<Any> {
        unloadUnsentMessagesMutex.withLock {
            // The queue is read inside the lock, so rows saved by another caller while this runs
            // wait for the next unload.
            val allMessages = locationsDao.getAllMessages().toMutableList()
            // A config that failed to send earlier is retried first. Its result does not affect
            // the message send.
            if (preferences.isConfigNotSent) {
                wiaTagLogger.log("sending config after unsuccessful attempt"); sendConfig()
            }
            // An empty queue yields the error "Nothing to send".
            return sendChunks(allMessages)
        }
    }

    override suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>> {
        val locationsDao = AppDatabase.getAppDatabase(context).locationsDao()
        // Rows are inserted into the queue before any chat row is written. The returned ids, one
        // per message, are what this method returns.
        val rowIds = locationsDao.insertMessages(messages)
        wiaTagLogger.log("DB inserted: ${rowIds.size}, messages" +
                " count=${locationsDao.getAllMessages().size}")
        //Add to chat
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        // Only QR, SOS, image, text, current-location and NFC messages get an outgoing chat row,
        // in SENDING state. Location and service messages are queued with no chat row. Each chat
        // row shares its message's time, which sendChunks uses to mark it sent or failed and
        // deleteChatMessage uses to delete it.
        messages.forEach {
            if (it.type == MessageType.QR_MESSAGE.value) {
                chatDao.insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.OUTGOING.value,
                        time = it.time,
                        text = it.textValue,
                        attachment = it.textValue,
                        attachmentType = ChatAttachmentType.QR.value,
                        state = ChatMessageState.SENDING.value
                    )
                )
            }
            else if (it.type == MessageType.SOS_MESSAGE.value) {
                chatDao.insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.OUTGOING.value,
                        time = it.time,
                        text = it.textValue,
                        attachment = context.getString(R.string.sos_message),
                        attachmentType = ChatAttachmentType.SOS.value,
                        state = ChatMessageState.SENDING.value
                    )
                )
            }
            else if (it.type == MessageType.IMAGE_MESSAGE.value) {
                chatDao.insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.OUTGOING.value,
                        time = it.time,
                        text = it.textValue,
                        attachment = it.imagePath,
                        attachmentType = ChatAttachmentType.IMAGE.value,
                        state = ChatMessageState.SENDING.value
                    )
                )
            }
            else if (it.type == MessageType.TEXT_MESSAGE.value) {
                chatDao.insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.OUTGOING.value,
                        time = it.time,
                        text = it.textValue,
                        state = ChatMessageState.SENDING.value
                    )
                )
            }
            else if (it.type == MessageType.CURRENT_LOCATION_MESSAGE.value) {
                chatDao.insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.OUTGOING.value,
                        time = it.time,
                        text = it.textValue,
                        attachment = it.textValue,
                        attachmentType = ChatAttachmentType.LOCATION.value,
                        state = ChatMessageState.SENDING.value
                    )
                )
            }
            else if (it.type == MessageType.NFC_MESSAGE.value) {
                chatDao.insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.OUTGOING.value,
                        time = it.time,
                        text = it.textValue,
                        attachment = context.getString(R.string.nfc_tag),
                        attachmentType = ChatAttachmentType.NFC.value,
                        state = ChatMessageState.SENDING.value
                    )
                )
            }
        }

        return Result.success(rowIds)
    }

    override fun deleteChatMessage(time: Long) {
        // The chat row is addressed by its time, the same key sendChunks uses to update states.
        chatDao.deleteMessages(listOf(time))
    }

    override suspend fun sendChatMessage(location: Location?, text: String, time: Long):
            Result<Any> {
        // With a location, the fix time is used. Without one, the caller-supplied time replaces
        // device time, so the chat row that saveMessages creates carries that time.
        val messageEntity = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        if (location == null) {
            messageEntity.time = time
        }
        if (text.isNotEmpty()) {
            messageEntity.textValue = text
        }

        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun saveChatMessage(messages: List<MessageEntity>): Result<Any> {
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        // Writes the same chat rows saveMessages would for the same six types, but queues nothing.
        // Other types are ignored.
        messages.forEach { message ->
            when (message.type) {
                MessageType.TEXT_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            state = ChatMessageState.SENDING.value
                        )
                    )
                }
                MessageType.IMAGE_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.imagePath,
                            attachmentType = ChatAttachmentType.IMAGE.value,
                            state = ChatMessageState.SENDING.value
                        )
                    )
                }
                MessageType.CURRENT_LOCATION_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.textValue,
                            attachmentType = ChatAttachmentType.LOCATION.value,
                            state = ChatMessageState.SENDING.value
                        )
                    )
                }

                MessageType.SOS_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = context.getString(R.string.sos_message),
                            attachmentType = ChatAttachmentType.SOS.value,
                            state = ChatMessageState.SENDING.value
                        )
                    )
                }
                MessageType.QR_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.textValue,
                            attachmentType = ChatAttachmentType.QR.value,
                            state = ChatMessageState.SENDING.value
                        )
                    )
                }
                MessageType.NFC_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = context.getString(R.string.nfc_tag),
                            attachmentType = ChatAttachmentType.NFC.value,
                            state = ChatMessageState.SENDING.value
                        )
                    )
                }
            }
        }

        return Result.success(Any())
    }

    override suspend fun sendLogs(from: Long, to: Long): Result<Any> {
        // The logger builds a file for the time range and the current config. A blank path means
        // no log lines, and it is returned as "Logs is empty" without contacting the server.
        val path = wiaTagLogger.getLogsFilePath(
            from,
            to,
            preferences.getConfig(context)
        )

        if (path.isBlank()) return Result.error("Logs is empty", null)

        return try {
            // Exceptions from the upload become error results instead of propagating.
            val result = wiaTagKitSource.sendLogs(path)
            when (result.status) {
                Status.SUCCESS -> {
                    Result.success(Any())
                }
                Status.ERROR -> {
                    Result.error(result.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            Result.error(e.message ?: e.toString(), null)
        }
    }

    override suspend fun sendConfig(errorTm: Long?): Result<Any> {
        val config = preferences.getConfig(context)
        return try {
            // With errorTm set, only an error report with that timestamp is sent instead of the
            // config. Its outcome still sets or clears the not-sent flag.
            val result = if (errorTm == null) {
                wiaTagKitSource.sendConfig(config)
            } else {
                wiaTagKitSource.sendConfigError(errorTm)
            }
            when (result.status) {
                Status.SUCCESS -> {
                    preferences.setConfigNotSent(false)
                    wiaTagLogger.log("config sent = ${Gson().toJson(config)}")
                    Result.success(Any())
                }
                Status.ERROR -> {
                    // The flag makes unloadUnsentMessages call sendConfig() again before its next
                    // queue send. An exception skips both branches and leaves the flag as it was.
                    preferences.setConfigNotSent(true)
                    wiaTagLogger.log("config NOT sent = ${Gson().toJson(config)}")
                    Result.error(result.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            Result.error(e.message ?: e.toString(), null)
        }
    }

    // If there are a lot of messages we send them by chunks (max: 255 without images, 1 image per request)
    private tailrec suspend fun sendChunks(allMessages: MutableList<MessageEntity>): Result<Any> {
        // Non-image messages go first, up to 255 per request in queue order. A single image is
        // sent only when none are left. Example: 300 text or location rows and 2 images take four
        // requests (255, 45, one image, one image), and then a call with an empty list ends the
        // recursion.
        var messagesToSend = allMessages
            .filter { it.type != MessageType.IMAGE_MESSAGE.value }
            .take(255)

        if (messagesToSend.isEmpty()) {
            messagesToSend = allMessages
                .filter { it.type == MessageType.IMAGE_MESSAGE.value }
                .take(1)
        }

        // Reached on the last recursion with an empty list. The caller's wrapping turns it into
        // success, so only an unload that starts with an empty queue returns this error.
        if (messagesToSend.isEmpty()) return Result.error("Nothing to send", null)

        sendMessages(messagesToSend).let {
            when (it.status) {
                Status.SUCCESS -> {
                    // Sent rows leave the queue by id, and their chat rows switch to NORMAL by
                    // time. Location messages are left out because they never get chat rows.
                    locationsDao.deleteMessages(messagesToSend.map { msg ->
                        msg.id
                    })
                    chatDao.updateStatusToSent(messagesToSend
                        .filter { msg ->
                            msg.type != MessageType.LOCATION_MESSAGE.value
                        }
                        .map { msg ->
                            msg.time
                        }, ChatMessageState.NORMAL.value)
                }
                Status.ERROR -> {
                    // On failure the rows stay queued for the next unload, their chat rows show
                    // FAILED, the error is saved and announced, and the remaining chunks are not
                    // tried.
                    chatDao.updateStatusToSent(
                        messagesToSend.filter { msg ->
                            msg.type != MessageType.LOCATION_MESSAGE.value
                        }.map { msg ->
                            msg.time
                        }, ChatMessageState.FAILED.value)
                    preferences.saveError(it.message)
                    eventObservable.notify(Event.ERROR_UPDATED)
                    return Result.error("Exception(Unknown exception\")", null)
                }
                else -> return Result.error("Exception(Unknown exception\")", null)
            }
        }

        // The stored error is cleared only when the queue is completely empty, which also counts
        // rows added by other callers since the queue was read.
        if (locationsDao.getMessagesCount() == 0L) preferences.saveError(null)
        eventObservable.notify(Event.ERROR_UPDATED)

        eventObservable.notify(Event.MESSAGE_SENT)
        preferences.saveLastSentTime(System.currentTimeMillis())

        // Sent rows are removed by id from the in-memory list before recursing, because the list
        // was read once and is not reloaded.
        val sentIds = messagesToSend.map { it.id }.toSet()
        // The recursive result is replaced by success, so once this chunk has gone out the call
        // reports success even if a later chunk fails. That later failure still marks its chat
        // rows FAILED and saves the error.
        return sendChunks(allMessages.filterNot { it.id in sentIds }.toMutableList()).let {
            Result.success(Any())
        }
    }

    override suspend fun isAlreadyLoggedIn(): Result<Boolean> = when (preferences.credentials) {
        null -> Result.error("", false)
        else -> Result.success(true)
    }

    override suspend fun getCredentials(): Result<Credentials> = when (preferences.credentials) {
        null -> Result.error("", null)
        else -> Result.success(preferences.credentials!!)
    }

    override suspend fun changePushState(
        useFcm: Boolean,
        useTcp: Boolean
    ): Result<Any> {
        // Push settings are stored only after the server accepted them, so a failed change keeps
        // the previous state.
        val fcmToken = preferences.fcmToken
        val changePushStateResult =
            wiaTagKitSource.changePushState(useFcm, useTcp, fcmToken)
        return when (changePushStateResult.status) {
            Status.SUCCESS -> {
                preferences.setPushState(useFcm, useTcp)
                changePushStateResult
            }

            Status.ERROR -> changePushStateResult
            else -> Result.error("Some error", null)
        }
    }

    // region getWidgets

    fun queryImages(): List<MediaStoreImage> =
        ArrayList<MediaStoreImage>().apply {
            // Lists images from shared storage, newest first, each with a content URI built from
            // its id. Any exception during the query is swallowed, and whatever was collected up
            // to that point is returned.
            var id: Long
            val collection =
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
            )
            val selection = MediaStore.Images.Media.DATE_ADDED + " >= ?"

            // Keeps only images added on or after a fixed date, given in seconds like DATE_ADDED.
            val selectionArgs = arrayOf(
                dateToTimestamp(day = 22, month = 10, year = 2008).toString()
            )
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            try {
                context.contentResolver.query(
                    collection,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val dateAddedColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                    val displayNameColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                    val count = cursor.count
                    Log.i("TAG", "Found $count images")

                    while (cursor.moveToNext()) {

                        // Here we'll use the column indexs that we found above.
                        id = cursor.getLong(idColumn)
                        val dateAdded = cursor.getLong(dateAddedColumn)
                        // DATE_ADDED is in seconds, so it is converted to milliseconds for Date.
                        val dateAddedDate = Date(TimeUnit.SECONDS.toMillis(dateAdded))
                        val displayName = cursor.getString(displayNameColumn)

                        val contentUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                        )

                        val newImage = MediaStoreImage(
                            id, displayName, dateAddedDate, contentUri
                        )
                        add(newImage)
                        Log.v("  ", "Added image: $newImage")

                    }
                }
            } catch (e: Exception) {
            }

            Log.v("__+++", "Found ${size} images")
        }

    /**
     * Convert a date to a timestamp in seconds
     *
     * @param day the day of the month
     * @param month the month of the year
     * @param year the year
     */
    private fun dateToTimestamp(day: Int, month: Int, year: Int): Long =
        SimpleDateFormat("dd.MM.yyyy").parse("$day.$month.$year")?.let { date ->
            TimeUnit.MILLISECONDS.toSeconds(date.time)
        } ?: 0L

    override suspend fun getWidgets(): Result<List<WidgetModel>> {
        // Builds one UI model per stored widget and copies the pending and last-sent status into
        // every one. It then fills type-specific settings from the config, where a missing section
        // leaves canEdit, isVisible and isEnabled at true. Disabled widgets are dropped and the
        // rest are ordered by position.
        val config = preferences.getConfig(context)
        val statusToSendConfig = preferences.statusToSendConfig
        val lastStatus = preferences.getLastStatus()
        return Result.success(preferences.getWidgets().map {
            WidgetModel(it.widgetType.type, it.position, it.isExtended).apply {
                selectedStatusName = statusToSendConfig?.first
                selectedStatusId = statusToSendConfig?.second
                lastSendStatusName = lastStatus.first
                lastSendStatusTime = lastStatus.second

                config.widgetsList?.widgets?.let { widgetsConfig ->
                    when (it.widgetType) {
                        WidgetType.SEND_SOS -> {
                            emergencyNumber = widgetsConfig.sos?.emergencyNumber
                            canEdit = widgetsConfig.sos?.canEdit ?: true
                            isVisible = widgetsConfig.sos?.isVisible ?: true
                            isEnabled = widgetsConfig.sos?.isEnabled ?: true
                        }

                        WidgetType.SEND_QR -> {
                            autoSendQr = widgetsConfig.sendQR?.autosend
                            canEdit = widgetsConfig.sendQR?.canEdit ?: true
                            isVisible = widgetsConfig.sendQR?.isVisible ?: true
                            isEnabled = widgetsConfig.sendQR?.isEnabled ?: true
                        }

                        WidgetType.SEND_POSITION -> {
                            canEdit = widgetsConfig.sendLocation?.canEdit ?: true
                            isVisible = widgetsConfig.sendLocation?.isVisible ?: true
                            isEnabled = widgetsConfig.sendLocation?.isEnabled ?: true
                        }

                        WidgetType.STATUS -> {
                            canEdit = widgetsConfig.statuses?.canEdit ?: true
                            isVisible = widgetsConfig.statuses?.isVisible ?: true
                            isEnabled = widgetsConfig.statuses?.isEnabled ?: true
                            activeStatusName = widgetsConfig.statuses?.activeStatusName ?: ""
                            statusSets = widgetsConfig.statuses?.statusSets
                            statusTriggerOnce = widgetsConfig.statuses?.statusTriggerOnce
                        }

                        WidgetType.CHAT -> {
                            canEdit = widgetsConfig.chat?.canEdit ?: true
                            isVisible = widgetsConfig.chat?.isVisible ?: true
                            isEnabled = widgetsConfig.chat?.isEnabled ?: true
                            outgoingImagesQuality = widgetsConfig.chat?.outgoingImagesQuality
                            // The unread count is read from the chat table on every call.
                            chatUnreadMessages = chatDao.getUnreadMessagesCount()
                        }

                        WidgetType.BEACON -> {
                            canEdit = widgetsConfig.ble?.canEdit ?: true
                            isVisible = widgetsConfig.ble?.isVisible ?: true
                            isEnabled = widgetsConfig.ble?.isEnabled ?: true
                            bleid = widgetsConfig.ble?.bleid ?: ""
                            // The beacon state is shown only when a BLE UUID is stored; otherwise
                            // it is null.
                            beaconStatus =
                                if (preferences.getBleUUID().isNotEmpty()) preferences.getBleStatusToSend() else null
                        }

                        WidgetType.SEND_PHOTO -> {
                            canEdit = widgetsConfig.sendPhoto?.canEdit ?: true
                            isVisible = widgetsConfig.sendPhoto?.isVisible ?: true
                            isEnabled = widgetsConfig.sendPhoto?.isEnabled ?: true
                            photoQuality = widgetsConfig.sendPhoto?.photoQuality
                        }

                        WidgetType.SEND_IMAGE -> {
                            canEdit = widgetsConfig.sendImage?.canEdit ?: true
                            isVisible = widgetsConfig.sendImage?.isVisible ?: true
                            isEnabled = widgetsConfig.sendImage?.isEnabled ?: true
                            imageQuality = widgetsConfig.sendImage?.imageQuality
                            // The media query runs only for an expanded image widget, since it
                            // scans shared storage each time it runs.
                            images = if (it.isExtended) queryImages() else null
                        }

                        else -> {

                        }
                    }
                }

            }
        }.filter {
            it.isEnabled
        }.sortedBy {
            it.position
        })
    }

    override suspend fun getCurrentStatus(): Result<String> {
        return Result.success(preferences.statusToSendConfig?.first ?: "")
    }

    override suspend fun setStatus(status: String, statusId: Int): Result<Any> {
        return Result.success(preferences.setStatusToSendConfig(status, statusId))
    }

    override suspend fun setCurrentMapLayer(layer: Int): Result<Any> {
        return Result.success(preferences.setCurrentMapLayer(layer))
    }

    override suspend fun getCurrentMapLayer(): Result<Int> {
        return Result.success(preferences.getCurrentMapLayer())
    }

    // Saves the widget list from the screen into preferences and applies the changed
    // values to the stored config; a changed config is saved and sent.
    override suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean> {
        var configChanged = false
        val config = preferences.getConfig(context)
        // The stored list keeps only type, visibility, position and expansion. The other fields go
        // into the config below.
        val list = widgets.map {
            com.jalberix.wiatag.data.models.WidgetModel(
                it.widgetType.type,
                it.isVisible,
                it.position,
                it.isExtended
            )
        }
        preferences.setWidgets(list)
        // Each field is compared before it is written, so configChanged stays false when nothing
        // differs, and then the config is neither saved nor sent. canEdit and isEnabled are never
        // written back to the config.
        widgets.forEach { widget ->
            val widgetType = widget.widgetType.type
            if (widgetType == WidgetType.SEND_SOS.type) {
                if (config.widgetsList?.widgets?.sos?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sos?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sos?.emergencyNumber != widget.emergencyNumber) {
                    config.widgetsList?.widgets?.sos?.emergencyNumber = widget.emergencyNumber
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_QR.type) {
                if (config.widgetsList?.widgets?.sendQR?.autosend != widget.autoSendQr) {
                    config.widgetsList?.widgets?.sendQR?.autosend = widget.autoSendQr
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sendQR?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendQR?.isVisible = widget.isVisible
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_POSITION.type) {
                if (config.widgetsList?.widgets?.sendLocation?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendLocation?.isVisible = widget.isVisible
                    configChanged = true
                }
            } else if (widgetType == WidgetType.BEACON.type) {
                if (config.widgetsList?.widgets?.ble?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.ble?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.ble?.bleid != widget.bleid) {
                    config.widgetsList?.widgets?.ble?.bleid = widget.bleid
                    configChanged = true
                }
            } else if (widgetType == WidgetType.STATUS.type) {
                if (config.widgetsList?.widgets?.statuses?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.statuses?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.statuses?.statusSets != widget.statusSets) {
                    config.widgetsList?.widgets?.statuses?.statusSets = widget.statusSets
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.statuses?.activeStatusName != widget.activeStatusName) {
                    config.widgetsList?.widgets?.statuses?.activeStatusName = widget.activeStatusName
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.statuses?.statusTriggerOnce != widget.statusTriggerOnce) {
                    config.widgetsList?.widgets?.statuses?.statusTriggerOnce = widget.statusTriggerOnce
                    configChanged = true

                    // a one-time status trigger drops the pending status
                    if (widget.statusTriggerOnce == true) {
                        // The pending status is cleared to ("", -1) only at the moment the trigger
                        // switches on, not on every call while it stays on.
                        preferences.setStatusToSendConfig("", -1)
                    }
                }
            } else if (widgetType == WidgetType.CHAT.type) {
                if (config.widgetsList?.widgets?.chat?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.chat?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.chat?.outgoingImagesQuality != widget.outgoingImagesQuality) {
                    config.widgetsList?.widgets?.chat?.outgoingImagesQuality = widget.outgoingImagesQuality
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_PHOTO.type) {
                if (config.widgetsList?.widgets?.sendPhoto?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendPhoto?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sendPhoto?.photoQuality != widget.photoQuality) {
                    config.widgetsList?.widgets?.sendPhoto?.photoQuality = widget.photoQuality
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_IMAGE.type) {
                if (config.widgetsList?.widgets?.sendImage?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendImage?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sendImage?.imageQuality != widget.imageQuality) {
                    config.widgetsList?.widgets?.sendImage?.imageQuality = widget.imageQuality
                    configChanged = true
                }
            }
        }
        if (configChanged) {
            config.widgetsList?.widgets = config.widgetsList?.widgets
            wiaTagLogger.log("saving config after widgets change")
            preferences.setConfig(context, config)
            wiaTagLogger.log("config saved = " + Gson().toJson(config))
            wiaTagLogger.log("sending config after widgets change")
            // The send result is ignored. A failure sets the not-sent flag, so the next queue
            // unload retries.
            sendConfig()
        }
        return Result.success(true)
    }

    override suspend fun updateWidget(widget: WidgetModel): Result<Boolean> {
        // Reloads the current models, which getWidgets has already limited to enabled widgets. It
        // copies the editable fields of the given widget onto the last model of the same type,
        // then saves the whole list through setWidgets.
        val result = getWidgets()
        when (result.status) {
            Status.ERROR -> return Result.error("Some error", null)
            Status.SUCCESS -> {
                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.activeStatusName = widget.activeStatusName

                result.data
                    ?.findLast { it.widgetType.type == widget.widgetType.type }
                    ?.isVisible = widget.isVisible

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.isExtended = widget.isExtended

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.statusTriggerOnce = widget.statusTriggerOnce

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.emergencyNumber = widget.emergencyNumber

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.photoQuality = widget.photoQuality

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.autoSendQr = widget.autoSendQr

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.imageQuality = widget.imageQuality

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.outgoingImagesQuality = widget.outgoingImagesQuality

                // A null list after a success is reported as an error.
                val data = result.data ?: return Result.error("Some error", null)
                return setWidgets(data)
            }
            else -> return Result.error("Some error", null)
        }
    }

    override suspend fun getPushState(): Result<Pair<Boolean, Boolean>> {
        return Result.success(preferences.getPushState())
    }

    /**
     * Declared as members, so the conversion can use context, wiaTagLogger and getImgByteArray.
     */
    fun Collection<MessageEntity>.toWiaTagMessageList(): List<Message> =
        map { it.toWiaTagMessageList() }

    fun MessageEntity.toWiaTagMessageList(): Message = Message().apply {
        // Service messages carry only the time and a single integer parameter
        if (type == MessageType.SERVICE_MESSAGE.value) {
            // The !! operators mean a service entity without a time or an intValue throws here.
            time(time!!).addParam(paramName, intValue!!)
            return@apply
        }
        if (type == MessageType.SOS_MESSAGE.value) {
            // SOS is a flag on the message. The fields below are still added.
            sos()
        }

        if (type == MessageType.IMAGE_MESSAGE.value) {
            // The path is first parsed as a URI string. If reading it fails, it is retried below
            // as a local file path.
            try {
                wiaTagLogger.log("imagePath: $imagePath")
                val imageName = DocumentFile.fromSingleUri(
                    context,
                    Uri.parse(imagePath!!)
                )?.name
                wiaTagLogger.log("imageName: $imageName")
                image(
                    imageName,
                    getImgByteArray(
                        Uri.parse(imagePath!!),
                        isNeedToResize ?: false
                    )
                )
            } catch (ex: Exception) {
                wiaTagLogger.log(ex.message ?: "")
                wiaTagLogger.log("exception: " + ex.stackTraceToString())

                // Fall back to treating the path as a local file shared through the FileProvider
                try {
                    val uri2 = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        File(imagePath!!)
                    )
                    wiaTagLogger.log("uri2: $uri2")
                    val imageName = DocumentFile.fromSingleUri(
                        context,
                        uri2
                    )?.name
                    image(
                        imageName,
                        getImgByteArray(
                            uri2,
                            isNeedToResize ?: false
                        )
                    )
                } catch (ex2: Exception) {
                    // If both attempts fail, the error is only logged, and the message goes out
                    // without an image but with all its other fields.
                    wiaTagLogger.log(ex2.message ?: "")
                    wiaTagLogger.log("exception: " + ex2.stackTraceToString())
                }
            }
        }

        if (!textValue.isNullOrBlank()) {
            addParam("text", textValue)
        }

        if (time != null) {
            time(time!!)
        }

        // LBS is attached only when all four cell values are present, with the area and cell codes
        // each wrapped in a one-element array.
        if (lbs_cid != null && lbs_lac != null && lbs_mcc != null && lbs_mnc != null) {
            lbs(
                Lbs(
                    intArrayOf(lbs_lac!!),
                    lbs_mnc!!,
                    lbs_mcc!!,
                    intArrayOf(lbs_cid!!),
                    null,
                    null
                )
            )
        }

        if (horizontalAccuracy != null) {
            // The accuracy passes through round(1) before being set.
            accuracy(horizontalAccuracy!!.round(1))
        }

        // isMockLocation is numeric. A value of 0 or less sends no mc parameter.
        if (isMockLocation > 0) {
            addParam("mc", isMockLocation)
        }

        if (!status.isNullOrBlank() && statusId != null) {
            addParam("status", status)
            addParam("status_index", statusId!!)
        }

        if (!paramsInJson.isNullOrBlank()) {
            // addJsonParams adds to this same Message. Invalid JSON is logged and skipped without
            // failing the send.
            addJsonParams(paramsInJson!!, this)
        }

        if (isBeaconAvailable != null) {
            addParam("beacon", isBeaconAvailable!!.toInt())
        }

        if (batteryLevel != null) {
            batteryLevel(batteryLevel!!.toByte())
        }

        // A position is sent only when latitude, longitude and speed all exist. Missing altitude,
        // bearing or satellites become 0.
        if (latitude != null && longitude != null && speed != null) {
            location(
                KitLocation(
                    latitude!!,
                    longitude!!,
                    altitude?.toDouble() ?: 0.0,
                    speed?.toFloat() ?: 0f,
                    bearing?.toShort() ?: 0.toShort(),
                    satellites?.toByte() ?: 0.toByte()
                )
            )
        }
    }

    @Throws(IOException::class)
    private fun getImgByteArray(uri: Uri, isNeedToResize: Boolean = false): ByteArray {
        wiaTagLogger.log("img uri: $uri")

        // ImageDecoder exists from API 28. Its bitmap is copied into a mutable ARGB_8888 bitmap
        // before compression.
        val bitmap: Bitmap = if (Build.VERSION.SDK_INT < 28) {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } else {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
                .copy(Bitmap.Config.ARGB_8888, true)
        }
        wiaTagLogger.log("bitmap config: ${bitmap.config}")

        wiaTagLogger.log("bitmap isNeedToResize: $isNeedToResize")

        when {
            // Resized images are always encoded as JPEG at quality 75, with no size check.
            // Otherwise the full-size bitmap goes through compressToMax10Mb.
            isNeedToResize -> {
                val bitmapResized = resize(bitmap)
                val baos = ByteArrayOutputStream()
                bitmapResized.compress(Bitmap.CompressFormat.JPEG, 75, baos)
                wiaTagLogger.log("bitmap compressed after resize: ${baos.toByteArray().size}")
                return baos.toByteArray()
            }

            else -> return compressToMax10Mb(bitmap)
        }
    }

    // Lowers the JPEG quality in steps of 5 until the result fits into 9 MiB.
    private fun compressToMax10Mb(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var quality = 100

        // Qualities 100, 95 and so on down to 10 are tried, at most 19 encodes. The limit below is
        // 9,437,184 bytes.
        while (quality > 5) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)

            if (byteArrayOutputStream.toByteArray().size <= 9 * 1024 * 1024) {
                wiaTagLogger.log("bitmap compressed: ${byteArrayOutputStream.toByteArray().size}")
                break
            } else {
                wiaTagLogger.log("bitmap compress: ${byteArrayOutputStream.toByteArray().size}")
            }

            quality -= 5
            // The stream is reset after each attempt that is too large, so the next size is
            // measured alone rather than added to the previous one.
            byteArrayOutputStream.reset()
        }

        return byteArrayOutputStream.toByteArray()
    }

    private fun resize(source: Bitmap, maxLength: Int = 1536): Bitmap {
        // Scales only when a side exceeds maxLength, keeping the aspect ratio with the longer side
        // at maxLength. Example: 4000×3000 gives ratio 1.333 and 1536×1152, 3000×4000 gives ratio
        // 0.75 and 1152×1536, a 2000×2000 square gives 1536×1536, and 1200×1000 is returned
        // unchanged.
        if (source.width > maxLength || source.height > maxLength) {
            var targetWidth = maxLength
            var targetHeight = maxLength
            val ratio = source.width.toFloat() / source.height

            if (source.width < source.height) {
                targetWidth = (maxLength * ratio).toInt()
            } else {
                targetHeight = (maxLength / ratio).toInt()
            }
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
        }
        return source
    }

    private fun addJsonParams(json: String, message: Message) {
        try {
            // Expects a JSON array of objects with keys n, t and v. An entry that is not an
            // object, lacks a key, has an empty name, has t outside 1..6 or has a value of the
            // wrong kind is skipped on its own.
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                val paramObj = jsonArray.optJSONObject(i)
                if (paramObj == null || !paramObj.has("n") || !paramObj.has("t") || !paramObj.has("v")) {
                    continue
                }
                val n = paramObj.optString("n")
                if (n.isNullOrEmpty()) {
                    continue
                }
                val t = paramObj.optInt("t", -1)
                if (t !in 1..6) {
                    continue
                }
                val v: Any = paramObj.opt("v") ?: continue
                // Type codes: 1 string, 2 hex string as bytes, 3 int, 4 float, 5 long, 6 double.
                // Example: {"n":"fuel","t":4,"v":12.5} adds fuel as 12.5f, while
                // {"n":"fuel","t":4,"v":"12.5"} is skipped because v is a String.
                when {
                    t == 1 && v is String -> message.addParam(n, v)
                    t == 2 && v is String -> message.addParam(n, hexStringToByteArray(v))
                    t == 3 && v is Number -> message.addParam(n, v.toInt())
                    t == 4 && v is Number -> message.addParam(n, v.toFloat())
                    t == 5 && v is Number -> message.addParam(n, v.toLong())
                    t == 6 && v is Number -> message.addParam(n, v.toDouble())
                }
            }
        } catch (e: JSONException) {
            // A parse error drops every parameter from this JSON but leaves the rest of the
            // message intact.
            e.printStackTrace()
        }
    }

    private fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // Two hex digits become one byte, high digit first, so "0aFF" gives 0x0A and 0xFF,
            // which is stored as -1.
            data[i / 2] = ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }
}
