package com.jalberix.wiatag.data

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.migration.Utils
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.Widgets
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import com.jalberix.wiatag.migration.StatusEntity
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class WiaTagRepositoryImpl(
        private val wiaTagKitSource: WiaTagKitSource,
        private val wialonRemote: WialonRemote,
        private val wiaTagLogger: WiaTagLogger,
        private val locationsDao: LocationsDao,
        private val chatDao: ChatDao,
        private val preferences: Preferences,
        private val deviceDataProvider: DeviceDataProvider,
        private val context: Context,
        private val eventObservable: EventObservable,
        private val migrationHelper: MigrationHelper
) : WiaTagRepository {


    companion object {

        const val MAIN_URL = "https://hst-api.wialon.com"
        const val US_DATA_CENTER_URL = "https://hst-api.wialon.us"
        const val RU_DATA_CENTER_URL = "https://hst-api.wialon.ru"

        const val CODE_SYSTEM_LOCATION_UNAVAILABLE = 0
        const val CODE_SYSTEM_LOCATION_AVAILABLE = 1
        const val CODE_SYSTEM_LOCATION_NO_BACKGROUND = 2
    }

    private val unloadUnsentMessagesMutex = Mutex()


    // MARK - Migration


    override fun migrateIfNeeded() {
        // Migration runs once. The flag is cleared only after every step below returns, so if one
        // of them throws, the whole migration runs again on the next call.
        if (preferences.isMigrationNeeded) {
            val selectedVehiclePreferences = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            // commit() writes synchronously, so this flag is stored before any migration step
            // runs.
            selectedVehiclePreferences.edit().putBoolean("key_first_start_config", true).commit()

            migrateCredentials()
            migrateFCM()
            Utils.migrateChatMessages(context)
            Utils.migrateBlackBox(context)
            migrateConfig()
            migrateNFC()
            migrateServiceShouldBeRunningAndStartIfNeeded()

            preferences.isMigrationNeeded = false
        }
    }

    private fun migrateNFC() {
        preferences.isNFCEnabled = OldRemoteConfigHelper.getBooleanPref(context, "nfc_state")

        // An old true value for "disable send confirm" turns on NFC autosend.
        preferences.isNFCAutosendEnabled = OldRemoteConfigHelper.getBooleanPref(context, "disable_send_nfc_confirm")
    }

    private fun migrateFCM() {
        try {
            val fcm = FirebaseMessaging.getInstance()
            // The token arrives asynchronously, after migrateIfNeeded has returned. On failure
            // fcmToken is left unchanged.
            fcm.token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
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
        preferences.credentials = Credentials(unitId, unitPassword, serverHost, serverPort)
    }

    private fun migrateServiceShouldBeRunningAndStartIfNeeded() {
        val prefs = context.getSharedPreferences("b", Context.MODE_PRIVATE)
        val shouldBeRunning = prefs.getBoolean("is_service_must_be_running", false)
        // The service is started only when the old settings required it and it is not already
        // running.
        if (!context.isServiceRunning(LocationTrackingService::class.java) && shouldBeRunning) {
            LocationTrackingService.start(context, 4)
        }
    }

    private fun migrateConfig() {
        // Timestamps are stored in whole seconds, not milliseconds.
        val config = Config(timestamps = System.currentTimeMillis() / 1000)

        val useAdminPassword = OldRemoteConfigHelper.getBooleanPref(context, "use_admin_password")
        // Without an admin password the old app did not restrict this, so turning the service off
        // stays allowed.
        config.canTurnOffService = if (useAdminPassword) {
            OldRemoteConfigHelper.getBooleanPref(context, "can_turn_off_service")
        } else {
            true
        }

        config.sendDataInRoaming = OldRemoteConfigHelper.getBooleanPref(context, "send_data_in_roaming")

        // If operationMode is null, the operation-mode migration is skipped entirely. The same
        // holds for schedule and widgetsList below.
        config.operationMode?.apply {
            mode = 2
            val collectAccuracy = getDataCollectionTimeout()
            val sendAccuracy = getDataSendingTimeout()
            // An old location_source of 2 maps to location mode 1. Any other value, including a
            // missing one read as 0, maps to 2.
            val locationMode = if (OldRemoteConfigHelper.getIntPref(context, "location_source") != 2) 2 else 1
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
            custom = CustomMode(collectAccuracy, false, 0, sendAccuracy, locationMode, filtration)
        }

        val schedules = OldPreferences.readSchedules(context)
        config.schedule?.apply {
            scheduleIsOn = OldRemoteConfigHelper.getBooleanPref(context, "work_by_schedule")
            this.schedules = migrationHelper.convertSchedules(schedules)
        }

        config.widgetsList?.apply {
            val statuses = OldPreferences.readStatuses(context)
            val status = migrationHelper.getStatusWidget(statuses, OldRemoteConfigHelper.getIntPref(context, "current_status"), OldRemoteConfigHelper.getIntPref(context, "current_status_value"))
            val sos = migrationHelper.getSosWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_sos"), OldRemoteConfigHelper.getStringPref(context, "key_action_send_sos_phone"))
            val sendPhoto = migrationHelper.getSendPhotoWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_photo"), OldRemoteConfigHelper.getIntPref(context, "photo_quality"))
            // Send-photo and send-image both take the old photo flag and photo quality, because
            // the old settings had a single option for both.
            val sendImage = migrationHelper.getSendImageWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_photo"), OldRemoteConfigHelper.getIntPref(context, "photo_quality"))
            val sendLocation = migrationHelper.getSendLocationWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_position"))
            val sendQR = migrationHelper.getSendQRWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_qr"), OldRemoteConfigHelper.getBooleanPref(context, "disable_send_qr_confirm"))
            val chat = migrationHelper.getChatWidget(OldRemoteConfigHelper.getBooleanPref(context, "KEY_CHAT_IS_ENABLED"), OldRemoteConfigHelper.getIntPref(context, "photo_quality"))
            val ble = migrationHelper.getBleWidget(OldRemoteConfigHelper.getBooleanPref(context, "use_ble"), OldRemoteConfigHelper.getStringPref(context, "ble_uuid"))

            widgets = Widgets(status, sos, sendPhoto, sendImage, sendLocation, sendQR, ble, chat)
        }

        // Statuses are read again here because the earlier list exists only inside the widgetsList
        // block, which may be skipped.
        val statuses = OldPreferences.readStatuses(context)
        migrateSelectedStatus(statuses, OldRemoteConfigHelper.getIntPref(context, "current_status"), OldRemoteConfigHelper.getIntPref(context, "current_status_value"))
        // The config is saved on GlobalScope, so this method and migrateIfNeeded return before it
        // is stored. isMigrationNeeded is cleared without waiting for this save or its result.
        GlobalScope.launch {
            createOrUpdateConfig(config)
            wiaTagLogger.log("Config migrated to $config")
        }
    }

    /**
     * Old mode 1 stored minutes. They are converted to seconds, so a timeout of 3 becomes 180. Any
     * other mode falls back to 5.
     */
    private fun getDataCollectionTimeout(): Long {
        val timeoutMode = OldRemoteConfigHelper.getIntPref(context, "data_collection_mode")
        return if (timeoutMode == 1) {
            //minutes mode
            OldRemoteConfigHelper.getIntPref(context, "data_collection_timeout").toLong() * 60
        } else {
            5L
        }
    }

    private fun getDataSendingTimeout(): Long {
        val timeoutMode = OldRemoteConfigHelper.getIntPref(context, "data_sending_mode")
        return if (timeoutMode == 1) {
            //minutes mode
            OldRemoteConfigHelper.getIntPref(context, "data_sending_timeout").toLong() * 60
        } else {
            5L
        }
    }

    private fun migrateSelectedStatus(statuses: List<StatusEntity>, statusId: Int, valueId: Int) {
        // -1 means nothing was selected. Otherwise both ids are used directly as list indexes, so
        // they must be in range for the statuses read from old preferences.
        if (statuses.isNotEmpty() && statusId != -1 && valueId != -1) {
            val newStatusConfig = statuses[statusId].values[valueId]
            preferences.setStatusToSendConfig(newStatusConfig, valueId)
        }
    }

    private suspend fun sendMessages(messagesEntities: List<MessageEntity>): Result<Any> {
        val messages = messagesEntities.toWiaTagMessageList()
        val result = wiaTagKitSource.sendMessages(messages)
        // Any status other than SUCCESS or ERROR is reported to the caller as a generic error.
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
        return preferences.lastError
    }

    override suspend fun sendSOnEvent(param: Int): Result<Any> {
        val message = Message().addParam("s_on", param)
        val preparedMessage = prepareShortMessage(message, null)
        return wiaTagKitSource.sendMessage(preparedMessage)
    }

    override suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<Any> {
        val message = Message().addParam("query_photo_decline", value)
        val preparedMessage = prepareShortMessage(message, null)
        return wiaTagKitSource.sendMessage(preparedMessage)
    }



}
