/*
 * Persists the app's settings and state in two private SharedPreferences files: one for unit and
 * session data, one for app-wide flags. Most members read or write a single key with a fixed
 * default. Structured values such as the config, widget list, credentials and last location are
 * stored as Gson JSON strings. Saving a config also compares it with the stored one, which may
 * post analytics events and restart BLE. Most writes use commit, so they reach disk before the
 * call returns.
 */
package com.jalberix.wiatag.data.prefs

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.BooleanTypeAdapter
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.WidgetModel
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.BEACON
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.CHAT
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_IMAGE
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_PHOTO
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_POSITION
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_QR
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_SOS
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.STATUS
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import java.nio.charset.Charset
import java.util.Date
import java.util.Random
import javax.inject.Inject

class Preferences @Inject constructor(
    val context: Context,
    val eventObservable: EventObservable,
    val analytics: Analytics
) {

    /**
     * Holds session and unit data, and is the only file that clear() wipes.
     */
    val unitPreferences: SharedPreferences = context.getSharedPreferences(KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Holds app-wide flags, such as onboarding, permission prompts and the FCM token, which
     * survive clear().
     */
    val appPreferences: SharedPreferences = context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE)

    fun setUnitPort(port: Int) {
        unitPreferences.edit().putInt(KEY_PORT, port).commit()
    }

    fun getUnitPort(): Int {
        // Returns 20963 when no port has been saved.
        return unitPreferences.getInt(KEY_PORT, 20963)
    }

    fun saveError(message: String?) {
        unitPreferences.edit().putString(KEY_ERROR, message).commit()
    }

    val lastError: String? get() {
        return unitPreferences.getString(KEY_ERROR, null)
    }

    fun isFirstTimeAskingPermission(context: Context, permission: String): Boolean {
        // Uses the permission string itself as the key, so each permission has its own flag; it
        // reads true until firstTimeAskingPermission stores false.
        return appPreferences.getBoolean(permission, true)
    }

    fun firstTimeAskingPermission(context: Context, permission: String, isFirstTime: Boolean) {
        // Uses apply rather than commit, so the write reaches disk in the background and a failure
        // is not reported.
        appPreferences.edit().putBoolean(permission, isFirstTime).apply()
    }

    /**
     * Reads "no_id" both when the key is missing and when a null was stored.
     */
    var fcmToken: String
        get() = appPreferences.getString(PROPERTY_FCM_TOKEN, "no_id") ?: "no_id"
        set(token) {
            with(appPreferences.edit()) {
                putString(PROPERTY_FCM_TOKEN, token)
                commit()
            }
        }

    /**
     * Chooses the unit suffix for an analytics label: 120 gives " min", while 90 and 0 give " s",
     * because zero is excluded from the minutes case.
     */
    private fun getTimeUnitString(seconds: Long): String {
        return if (seconds != 0L && seconds % 60 == 0L) {
            " min"
        } else {
            " s"
        }
    }

    /**
     * Converts whole minutes only: 120 gives 2 and 90 stays 90. Zero gives 0, which
     * getTimeUnitString pairs with " s" to make "0 s".
     */
    private fun formatTime(seconds: Long): Long {
        return if (seconds % 60 == 0L) {
            seconds / 60
        } else {
            seconds
        }
    }


    /**
     * Posts one analytics event for each custom-mode setting that differs between the new and
     * previous config, and only when the new config uses mode 2 and has a custom block. Any
     * exception is swallowed, so a malformed config can never stop setConfig from saving.
     */
    private fun sendCustomModeAnalytics(config: Config, oldConfig: Config) {
        try {
            val customMode = config.operationMode?.custom
            val oldCustomMode = oldConfig.operationMode?.custom

            if (config.operationMode?.mode == 2 && customMode != null) {
                // Change detection uses dataCollectionTimeout, but the label is built from
                // dataCollectionTimeoutValue. For example, a value of 300 posts "5 min".
                if (oldCustomMode?.dataCollectionTimeout != customMode.dataCollectionTimeout) {
                    val dataCollectionInterval = formatTime(customMode.dataCollectionTimeoutValue).toString() +
                            getTimeUnitString(customMode.dataCollectionTimeoutValue)
                    analytics.postEvent("data_collection_custom", "data_collection", dataCollectionInterval)
                }

                if (oldCustomMode?.dataSendingTimeout != customMode.dataSendingTimeout) {
                    val dataSendingInterval = formatTime(customMode.dataSendingTimeoutValue).toString() +
                            getTimeUnitString(customMode.dataSendingTimeoutValue)
                    analytics.postEvent("data_sending_custom", "data_sending", dataSendingInterval)
                }

                // Heartbeat is reported only while it is enabled, and always when there was no
                // previous custom block.
                if (customMode.heartbeatEnable &&
                    (
                            oldCustomMode == null ||
                            oldCustomMode.heartbeatTimeout != customMode.heartbeatTimeout
                    )
                ) {
                    val heartbeatValue = formatTime(customMode.heartbeatTimeout).toString() +
                            getTimeUnitString(customMode.heartbeatTimeout)
                    analytics.postEvent("heartbeat_custom", "heartbeat_interval", heartbeatValue)
                }

                if (customMode.filtration != null) {
                    if (customMode.filtration!!.maxAccuracyEnable) {
                        if (oldCustomMode == null || oldCustomMode.filtration?.maxAccuracy != customMode.filtration!!.maxAccuracy) {
                            analytics.postEvent(
                                "max_accuracy_custom", "max_accuracy",
                                customMode.filtration!!.maxAccuracy.toString()
                            )
                        }
                    }
                    // Unlike the other filters, this one also treats a missing previous filtration
                    // block as a change.
                    if (customMode.filtration!!.minTimeEnable && (
                                oldCustomMode == null ||
                                        oldCustomMode.filtration == null ||
                                        oldCustomMode.filtration?.minTime != customMode.filtration!!.minTime
                            )
                    ) {
                        val minTimeValue = formatTime(customMode.filtration!!.minTime).toString() +
                                getTimeUnitString(customMode.filtration!!.minTime)
                        analytics.postEvent("min_time_custom", "min_time", minTimeValue)
                    }
                    if (customMode.filtration!!.minDistanceEnable) {
                        if (oldCustomMode == null || oldCustomMode.filtration?.minDistance != customMode.filtration?.minDistance) {
                            analytics.postEvent(
                                "min_distance_custom", "min_distance",
                                customMode.filtration?.minDistance.toString()
                            )
                        }
                    }
                    if (customMode.filtration!!.changeInCourseEnable) {
                        if (oldCustomMode == null || oldCustomMode.filtration?.changeInCourse != customMode.filtration?.changeInCourse) {
                            analytics.postEvent(
                                "course_change_custom", "course_change",
                                customMode.filtration?.changeInCourse.toString()
                            )
                        }
                    }
                    if (customMode.filtration!!.changeInSpeedEnable) {
                        if (oldCustomMode == null || oldCustomMode.filtration?.changeInSpeed != customMode.filtration?.changeInSpeed) {
                            analytics.postEvent(
                                "speed_change_custom", "speed_change",
                                customMode.filtration?.changeInSpeed.toString()
                            )
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Order matters here. The analytics step reads the old config through getConfig, so it must
     * run before the new JSON overwrites it.
     */
    fun setConfig(context: Context, config: Config) {
        sendCustomModeAnalytics(config, this.getConfig(context))
        val previousBleUUID: String = this.getBleUUID()

        // A config without a BLE id yields "", so removing the id also counts as a change and
        // restarts BLE with an empty id.
        val bleUUID = config.widgetsList?.widgets?.ble?.bleid ?: ""
        if (previousBleUUID != bleUUID) {
            setBleUUID(bleUUID)
            (context.applicationContext as MainApplication).restartBle(bleUUID)
        }
        unitPreferences.edit(commit = true) {
            putString(PROPERTY_CONFIG, Gson().toJson(config))
        }
    }

    /**
     * Get the stored configuration, saving a default one when nothing is stored yet
     *
     * @param context
     * @return Config instance
     */
    fun getConfig(context: Context): Config {
        var json: String = unitPreferences.getString(PROPERTY_CONFIG, "") ?: ""
        try {
            if (json.isEmpty()) {
                unitPreferences.edit(commit = true) {
                    // Seeds storage with a config whose second argument is the current time in
                    // seconds. For example, 5250 ms becomes 5.
                    putString(PROPERTY_CONFIG, Gson().toJson(Config(null, Date().time / 1000)))
                }
            }
            return Config.fromString(json)!!
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse failure returns a fresh default without writing it, so the bad stored JSON
            // stays in place.
            return Config(null, Date().time / 1000)
        }
    }

    fun setLatestObtainedLocation(location: Location?) {

        // Storing null removes the saved location, so latestObtainedLocation returns null
        // afterwards.
        if (location == null) {
            unitPreferences.edit().putString(
                KEY_LATEST_OBTAINED_LOCATION,
                null
            ).commit()
        } else {

            val lastLocationMsg = MessageEntity()
            lastLocationMsg.type = MessageType.LOCATION_MESSAGE.value
            lastLocationMsg.time = location.time
            lastLocationMsg.longitude = location.longitude
            lastLocationMsg.latitude = location.latitude
            lastLocationMsg.altitude = location.altitude
            val speed: Float = location.speed
            // A NaN speed is stored as 0.0.
            lastLocationMsg.speed = if (speed.isNaN()) 0.0f else speed
            lastLocationMsg.horizontalAccuracy = location.accuracy
            // The bearing is truncated toward zero and narrowed to Short. For example, 359.7
            // becomes 359.
            lastLocationMsg.bearing = location.bearing.toInt().toShort()

            unitPreferences.edit().putString(
                KEY_LATEST_OBTAINED_LOCATION,
                GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(lastLocationMsg)
            ).commit()
        }
        // Listeners are notified on both branches, including when the location is cleared.
        eventObservable.notify(Event.LATEST_LOCATION_OBTAINED)
    }

    val latestObtainedLocation: MessageEntity? get() {
        val json: String = unitPreferences.getString(KEY_LATEST_OBTAINED_LOCATION, null) ?: return null

        // Uses a plain Gson instance for reading.
        return Gson().fromJson(json, MessageEntity::class.java)
    }

    fun setStatusToSendConfig(status: String, statusId: Int) {
        unitPreferences.edit().putString(KEY_STATUS, status).putInt(KEY_STATUS_ID, statusId).commit()
    }

    /**
     * Returns a pair only when both parts are set: a non-empty name and an id other than -1.
     */
    val statusToSendConfig: Pair<String, Int>? get() {
        val status: String = unitPreferences.getString(KEY_STATUS, "") ?: ""
        val statusId: Int = unitPreferences.getInt(KEY_STATUS_ID, -1)
        if (status.isNotEmpty() && statusId != -1) {
            return Pair(status, statusId)
        }
        return null
    }

    fun setBleStatusToSend(status: Int) {
        unitPreferences.edit().putInt(KEY_BLE_STATUS, status).commit()
    }

    /**
     * -1 is the sentinel for "nothing stored", so a real status of -1 cannot be told apart from
     * absence.
     */
    fun getBleStatusToSend(): Int? {
        val bleStatusId: Int = unitPreferences.getInt(KEY_BLE_STATUS, -1)
        return if (bleStatusId == -1) {
            null
        } else {
            bleStatusId
        }
    }

    fun setBleUUID(bleId: String) {
        unitPreferences.edit().putString(KEY_BLE_UUID, bleId).commit()
    }

    fun getBleUUID(): String {
        return unitPreferences.getString(KEY_BLE_UUID, "") ?: ""
    }

    fun getCurrentMapLayer(): Int {
        // Defaults to layer 1 until a layer is saved.
        return unitPreferences.getInt(KEY_CURRENT_MAP_LAYER, 1)
    }

    fun setCurrentMapLayer(layer: Int) {
        unitPreferences.edit().putInt(KEY_CURRENT_MAP_LAYER, layer).commit()
    }

    /**
     * Save the list of widgets, where each WidgetModel instance describes the type
     * of the widget and its position in the list of the widgets
     *
     * @param widgets
     */
    fun setWidgets(widgets: List<WidgetModel>) {
        // when the count differs from the default list, merge the given widgets into the stored ones
        var rWidgets: List<WidgetModel> = widgets
        // A list with the same size as the default (8) replaces the stored list as is. Any other
        // size is merged instead: the result keeps the stored order and length, and each entry is
        // replaced by the last given widget of the same type. Given types missing from the stored
        // list are dropped. For example, passing only a CHAT widget updates the stored CHAT entry
        // and leaves the other seven unchanged.
        if (widgets.size != getDefaultWidgets().size) {
            // getWidgets may call back into setWidgets with the defaults. Those defaults have the
            // matching size, so they skip this branch and the call cannot recurse.
            rWidgets = getWidgets().toMutableList().map { widget ->
                widgets.findLast { it.widgetType == widget.widgetType } ?: widget
            }
        }
        unitPreferences.edit(commit = true) {
            putString(PROPERTY_WIDGETS, Gson().toJson(rWidgets))
        }
    }

    /**
     * Get the stored list of widgets, saving the default list when nothing is stored yet
     *
     * @return List of WidgetModel instances
     */
    fun getWidgets(): List<WidgetModel> {
        var widgetsJson: String = unitPreferences.getString(PROPERTY_WIDGETS, "") ?: ""
        try {
            if (widgetsJson.isEmpty()) {
                // On first use, writes the defaults and then reads them back, so parsing always
                // works on stored JSON.
                setWidgets(getDefaultWidgets())
                widgetsJson = unitPreferences.getString(PROPERTY_WIDGETS, "") ?: ""
            }
            val gsonBuilder = GsonBuilder()
            // Registers BooleanTypeAdapter for boxed Boolean values, so the widget JSON is read
            // with it.
            gsonBuilder.registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())

            val gson = gsonBuilder.create()

            val widgets: List<WidgetModel> = gson.fromJson<List<WidgetModel>>(
                widgetsJson,
                object : TypeToken<List<WidgetModel>?>() {}.type
            )
            return widgets
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            // Falls back to the in-memory defaults without saving them.
            return getDefaultWidgets()
        }
    }

    private fun getDefaultWidgets(): List<WidgetModel> {
        // Each position is the list size just before the add, so positions run from 0 for SEND_SOS
        // to 7 for SEND_POSITION. Only SEND_SOS and SEND_IMAGE pass the extra true argument.
        val widgets: MutableList<WidgetModel> = ArrayList()
        widgets.add(WidgetModel(SEND_SOS, true, widgets.size, true))
        widgets.add(WidgetModel(STATUS, true, widgets.size))
        widgets.add(WidgetModel(CHAT, true, widgets.size))

        widgets.add(WidgetModel(SEND_IMAGE, true, widgets.size, true))
        widgets.add(WidgetModel(SEND_QR, true, widgets.size))
        widgets.add(WidgetModel(SEND_PHOTO, true, widgets.size))
        widgets.add(WidgetModel(BEACON, true, widgets.size))
        widgets.add(WidgetModel(SEND_POSITION, true, widgets.size))

        return widgets
    }

    /**
     * Get the stored Credentials and Config instances
     *
     * @return Pair of Credentials and Config
     */
    fun getCredentialsAndConfig(): Pair<Credentials?, Config?> {
        // Credential parsing is outside the try block, so malformed credential JSON throws to the
        // caller.
        val credentialsString: String? = unitPreferences.getString(KEY_CREDENTIALS, null)
        val credentials: Credentials? = if (credentialsString != null) {
            Gson().fromJson(credentialsString, Credentials::class.java)
        } else {
            null
        }
        // Unlike getConfig, this returns null when no config is stored and never writes a default.
        // A default is returned only when parsing throws.
        val config: Config? = try {
            val json: String? = unitPreferences.getString(PROPERTY_CONFIG, null)
            if (json != null) {
                Config.fromString(json)
            } else {
                null
            }
        } catch (e: Exception) {
            Config(null, Date().time / 1000)
        }
        return Pair(credentials, config)
    }

    /**
     * The Credentials instance, saved as JSON
     */
    var credentials: Credentials?
        get() {
        // A stored "null" string parses back to null, so storing a null credential behaves the
        // same as never storing one.
        val credsStr: String? = unitPreferences.getString(KEY_CREDENTIALS, null)
        return if (credsStr != null) {
            Gson().fromJson(
                credsStr,
                Credentials::class.java
            )
        } else {
            null
        }
        }
        set(credentials) {
            // Gson turns a null credential into the text "null", which the getter reads back as
            // null.
            unitPreferences.edit().putString(KEY_CREDENTIALS, Gson().toJson(credentials)).commit()
        }

    fun getServerUrl(): String {
        // Falls back to the same built-in URL when the key is missing.
        return unitPreferences.getString(KEY_SERVER_URL, "https://hst-api.wialon.com") ?: "https://hst-api.wialon.com"
    }

    fun setServerUrl(baseUrl: String){
        unitPreferences.edit().putString(KEY_SERVER_URL, baseUrl).commit()
    }

    fun getSid(): String? {
        // The default is "", so a missing session id comes back as an empty string rather than
        // null.
        return unitPreferences.getString(KEY_SID, "")
    }

    fun setSid(sid: String) {
        unitPreferences.edit().putString(KEY_SID, sid).commit()
    }

    fun setUSerId(userId: Long) {
        unitPreferences.edit().putLong(KEY_USER_ID, userId).commit()
    }

    fun setHwIp(hwIp: String) {
        unitPreferences.edit().putString(KEY_HW_IP, hwIp).commit()
    }

    fun getUserId(): Long {
        // -1 means no user id has been saved.
        return unitPreferences.getLong(KEY_USER_ID, -1)
    }

    fun getCurrentScreen(): Int {
        return unitPreferences.getInt(KEY_CURRENT_SCREEN, 0)
    }

    fun setCurrentScreen(screen: Int) {
        unitPreferences.edit().putInt(KEY_CURRENT_SCREEN, screen).commit()
    }

    val isServiceShouldBeRunning: Boolean get() {
        // Defaults to false, so the service is treated as stopped until it is explicitly marked as
        // running.
        return unitPreferences.getBoolean(KEY_IS_SERVICE_RUNNING, false)
    }

    fun setIsServiceShouldBeRunning(context: Context, isServiceRunning: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_SERVICE_RUNNING, isServiceRunning).commit()
    }

    fun getPushState(): Pair<Boolean, Boolean> {
        val isUsePush = unitPreferences.getBoolean(KEY_IS_USE_FCM_PUSH, false)
        val isUseTcpPush = unitPreferences.getBoolean(KEY_IS_USE_TCP_PUSH, false)
        return Pair(isUsePush, isUseTcpPush)
    }

    fun setPushState(usePush: Boolean, useTcp: Boolean) {
        // Each flag is written in its own commit, so another reader between the two commits can
        // see the new FCM flag with the old TCP flag.
        unitPreferences.edit().putBoolean(KEY_IS_USE_FCM_PUSH, usePush).commit()
        unitPreferences.edit().putBoolean(KEY_IS_USE_TCP_PUSH, useTcp).commit()
    }

    fun clear(): Boolean {
        // Returns whether the commit succeeded. Only unit data is removed; appPreferences,
        // including the FCM token and onboarding flags, is left untouched.
        return unitPreferences.edit().clear().commit()
    }

    @Synchronized
    private fun saveStringValue(context: Context?, key: String, value: String) {
        // Keys and values go through encryptText before being stored, so they are saved only in
        // hex-encoded, masked form.
        unitPreferences.edit().apply{
            putString(encryptText(key, true), encryptText(value, false))
            commit()
        }
    }

    @Synchronized
    private fun getStringValue(context: Context?, key: String, def: String): String {
        // The default is encoded the same way as stored values, so a missing key decodes back to
        // def.
        return decryptText(
            unitPreferences.getString(
                encryptText(key, true), encryptText(def, false)
            )!!
        )
    }

    @Synchronized
    private fun encryptText(str: String, isKey: Boolean): String? {
        var result: String = str
        try {
            // values get a random three-digit suffix, which decryptText strips again
            if (!isKey) {
                val mixIndex = (Random().nextInt(900) + 100).toString()
                result += mixIndex
            }
            val data = result.toByteArray(Charset.forName("UTF-8"))
            val encrypted = ByteArray(data.size)
            for (i in data.indices) {
                encrypted[i] = processingByte(
                    data[i].toInt(),
                    i.toLong()
                ).toByte()
            }
            result = encodeHexString(encrypted)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Writes each byte as two lowercase hex digits, so the output is always twice as long as the
     * input.
     */
    fun encodeHexString(byteArray: ByteArray): String {
        val hexStringBuffer = StringBuffer()
        for (i in byteArray.indices) {
            hexStringBuffer.append(byteToHex(byteArray[i]))
        }
        return hexStringBuffer.toString()
    }

    private fun decodeHexString(hexString: String): ByteArray {
        // An odd-length string throws when the last pair is read. decryptText catches that and
        // returns its input.
        val bytes = ByteArray(hexString.length / 2)
        var i = 0
        while (i < hexString.length) {
            bytes[i / 2] = hexToByte(hexString.substring(i, i + 2))
            i += 2
        }
        return bytes
    }

    private fun byteToHex(num: Byte): String {
        val hexDigits = CharArray(2)
        // Masks after the shift so negative bytes work: -1 gives digits 15 and 15, which produce
        // "ff".
        hexDigits[0] = Character.forDigit(num.toInt() shr 4 and 0xF, 16)
        hexDigits[1] = Character.forDigit(num.toInt() and 0xF, 16)
        return String(hexDigits)
    }

    private fun hexToByte(hexString: String): Byte {
        val firstDigit = Character.digit(hexString[0], 16)
        val secondDigit = Character.digit(hexString[1], 16)
        // Combines the high and low digits and narrows the result: "ff" gives 255, which becomes
        // -1 as a Byte.
        return ((firstDigit shl 4) + secondDigit).toByte()
    }

    @Synchronized
    private fun decryptText(str: String): String {
        var result: String = str
        try {
            val data: ByteArray = decodeHexString(str)
            val decrypted = ByteArray(data.size)
            for (i in data.indices) {
                decrypted[i] = processingByte(data[i].toInt(), i.toLong()).toByte()
            }
            val decoded = String(decrypted, Charset.forName("UTF-8"))
            result = decoded.substring(0, decoded.length - 3)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @Synchronized
    private fun processingByte(data: Int, position: Long): Int {
        val APP_SECRET_KEY = "unit_preferences"
        val index: Int = (position % 16).toInt()
        return data xor APP_SECRET_KEY[index].code
    }

    fun isInstabugWelcomeShown() = appPreferences.getBoolean(KEY_INSTABUG_WELCOME_SHOWN, false)
    fun setInstabugWelcomeShown() {
        appPreferences.edit().putBoolean(KEY_INSTABUG_WELCOME_SHOWN, true).commit()
    }

    fun getWialonUserName() = unitPreferences.getString(KEY_WIALON_USER_NAME, null)
    fun setWialonUserName(name: String?) {
        unitPreferences.edit().putString(KEY_WIALON_USER_NAME, name).commit()
    }

    fun saveLastStatus(statusName: String) {
        unitPreferences.edit().putString(KEY_LAST_STATUS, statusName).putLong(KEY_LAST_STATUS_TIME, System.currentTimeMillis()).commit()
    }

    fun getLastStatus(): Pair<String, Long> {
        // Returns "" and 0 when no status has been saved.
        val name: String = unitPreferences.getString(KEY_LAST_STATUS, "")!!
        val time: Long = unitPreferences.getLong(KEY_LAST_STATUS_TIME, 0)
        return Pair(name, time)
    }

    fun isChinaChecked() = appPreferences.getBoolean(KEY_CHINA_CHECKED, false)

    fun setChinaChecked() {
        appPreferences.edit().putBoolean(KEY_CHINA_CHECKED, true).commit()
    }

    fun isSkipClicked() = appPreferences.getBoolean(KEY_ONBOARDING_SKIP_CLICKED, false)

    fun setSkipClicked() {
        appPreferences.edit().putBoolean(KEY_ONBOARDING_SKIP_CLICKED, true).commit()
    }

    val isConfigNotSent: Boolean get() {
        return appPreferences.getBoolean(KEY_CONFIG_NOT_SENT, false)
    }
    fun setConfigNotSent(configNotSent: Boolean) {
        appPreferences.edit().putBoolean(KEY_CONFIG_NOT_SENT, configNotSent).commit()
    }

    /**
     * Defaults to true until the user turns the setting off.
     */
    fun isLocationSettingEnabled() = appPreferences.getBoolean(KEY_LOCATION_SETTING_ENABLED, true)

    fun setLocationSettingEnabled(enabled: Boolean) {
        appPreferences.edit().putBoolean(KEY_LOCATION_SETTING_ENABLED, enabled).commit()
    }

    fun setWhiteListDoneClicked() {
        appPreferences.edit().putBoolean(KEY_WHITE_LIST_DONE_CLICKED, true).commit()
    }

    fun isWhiteListDoneClicked() = appPreferences.getBoolean(KEY_WHITE_LIST_DONE_CLICKED, false)

    fun isWhiteListChecked() = appPreferences.getBoolean(KEY_IS_WHITE_LIST_CHECKED, false)

    fun setWhiteListChecked() {
        appPreferences.edit().putBoolean(KEY_IS_WHITE_LIST_CHECKED, true).commit()
    }

    fun isChinaDoneClicked() = appPreferences.getBoolean(KEY_IS_CHINA_DONE_CLICKED, false)

    fun setChinaDoneClicked() {
        appPreferences.edit().putBoolean(KEY_IS_CHINA_DONE_CLICKED, true).commit()
    }

    fun getScheduleEnabledByUser(): Boolean {
        // Defaults to true, so scheduling is treated as enabled until the user turns it off.
        return unitPreferences.getBoolean(KEY_SCHEDULE_ENABLED_BY_USER, true)
    }

    fun setScheduleEnabledByUser(enabled: Boolean) {
        unitPreferences.edit().putBoolean(KEY_SCHEDULE_ENABLED_BY_USER, enabled).commit()
    }

    fun saveLastSentTime(currentTimeMillis: Long) {
        unitPreferences.edit().putLong(KEY_LAST_SENT_TIME, currentTimeMillis).commit()
    }

    val lastSentTime: Long get() {
        // When nothing has been saved, this returns the current time, so any elapsed time measured
        // from it starts near zero.
        return unitPreferences.getLong(KEY_LAST_SENT_TIME, System.currentTimeMillis())
    }

    var isMigrationNeeded: Boolean
        get() {
        // When the legacy store has no unit_id, the result is always false and the stored flag is
        // ignored. Otherwise the flag defaults to true.
        val legacyUnitId = OldRemoteConfigHelper.getStringPref(context, "unit_id")
        return if (legacyUnitId.isNullOrEmpty()) {
            false
        } else {
            appPreferences.getBoolean(KEY_IS_MIGRATION_NEEDED, true)
        }
        }
        set(migrationNeeded) {
        appPreferences.edit().putBoolean(KEY_IS_MIGRATION_NEEDED, migrationNeeded).commit()
        }

    var isNFCEnabled: Boolean
        get() = unitPreferences.getBoolean(KEY_IS_NFC_ENABLE, false)
        set(enabled) {
        unitPreferences.edit().putBoolean(KEY_IS_NFC_ENABLE, enabled).commit()
        }

    var isNFCAutosendEnabled: Boolean
        get() = unitPreferences.getBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, true)
        set(enabled) {
        unitPreferences.edit().putBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, enabled).commit()
        }

    var loggedBatteryLevel: Int
        get() = unitPreferences.getInt(KEY_LOGGED_BATTERY_LEVEL, 100)
        set(level) {
        unitPreferences.edit().putInt(KEY_LOGGED_BATTERY_LEVEL, level).commit()
        }

    /**
     * This read-modify-write sequence is not synchronized, so two concurrent calls can both read
     * the same count and lose an increment.
     */
    fun incrementPhotoCommandsCount() {
        val photoCommandsCount = getPhotoCommandsCount()
        unitPreferences.edit().putInt(KEY_PHOTO_COMMANDS_COUNT, photoCommandsCount + 1).commit()
    }

    fun decrementPhotoCommandsCount() {
        val photoCommandsCount = getPhotoCommandsCount()
        // The counter never goes below zero; a decrement at 0 is ignored.
        if (photoCommandsCount > 0) {
            unitPreferences.edit().putInt(KEY_PHOTO_COMMANDS_COUNT, photoCommandsCount - 1).commit()
        }
    }

    fun getPhotoCommandsCount() = unitPreferences.getInt(KEY_PHOTO_COMMANDS_COUNT, 0)

    var timeToStopByCommandInterval: Long
        get() = unitPreferences.getLong(KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS, 0)
        set(timeMillis) {
        unitPreferences.edit()
            .putLong(KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS, timeMillis)
            .commit()
        }

    /**
     * -1 means no state has been recorded yet.
     */
    fun getSystemLocationServiceState() = appPreferences.getInt(KEY_SYSTEM_LOCATION_STATE, -1)

    fun setSystemLocationServiceState(systemLocationServiceState: Int) {
        appPreferences.edit().putInt(KEY_SYSTEM_LOCATION_STATE, systemLocationServiceState).commit()
    }

    companion object {
        const val KEY_ENDPOINT = "KEY_ENDPOINT"
        const val KEY_SERVER_URL = "KEY_SERVER_URL"
        const val KEY_SID = "KEY_SID"
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_HW_IP = "KEY_HW_IP"
        const val KEY_PORT = "KEY_PORT"
        const val KEY_CREDENTIALS = "KEY_CREDENTIALS"
        const val KEY_CURRENT_SCREEN = "KEY_CURRENT_SCREEN"
        const val KEY_IS_SERVICE_RUNNING = "KEY_IS_SERVICE_RUNNING"
        const val KEY_PREFERENCES_LEGACY = "common_preferences"
        const val KEY_ERROR = "KEY_ERROR"
        private const val PROPERTY_FCM_TOKEN = "property_fcm_token"
        private const val PROPERTY_WIDGETS = "property_widgets"
        const val PROPERTY_CONFIG = "property_config"
        const val KEY_LAST_STATUS = "key_last_status"
        const val KEY_LAST_STATUS_TIME = "key_last_status_time"
        const val KEY_CHINA_CHECKED = "key_china_checked"
        const val KEY_ONBOARDING_SKIP_CLICKED = "key_onboarding_skip_clicked"
        const val KEY_LOCATION_SETTING_ENABLED = "key_location_setting_enabled"
        const val KEY_FIRST_START_CONFIG = "key_first_start_config"
        const val KEY_CONFIG_NOT_SENT = "key_send_config_error"

        const val KEY_WHITE_LIST_DONE_CLICKED = "key_white_list_done_clicked"
        const val KEY_IS_WHITE_LIST_CHECKED = "key_is_white_list_checked"
        const val KEY_IS_CHINA_DONE_CLICKED = "key_is_china_done_clicked"
        const val KEY_IS_USE_FCM_PUSH = "key_is_use_fcm_push"
        const val KEY_IS_USE_TCP_PUSH = "key_is_use_tcp_push"
        const val KEY_INSTABUG_WELCOME_SHOWN = "KEY_INSTABUG_WELCOME_SHOWN"
        const val KEY_STATUS = "key_status"
        const val KEY_STATUS_ID = "key_status_id"
        const val KEY_BLE_STATUS = "key_ble_status"
        const val KEY_BLE_UUID = "key_ble_uuid"
        /**
         * Names the file behind unitPreferences. The same text is also used as the key inside
         * processingByte.
         */
        const val KEY_UNIT_PREFERENCES = "unit_preferences"
        /**
         * Names the file behind appPreferences.
         */
        const val KEY_APP_PREFERENCES = "main_preferences"
        const val KEY_LATEST_OBTAINED_LOCATION = "key_latest_obtained_location"
        const val KEY_CURRENT_MAP_LAYER = "key_current_map_layer"
        const val KEY_WIALON_USER_NAME = "key_wialon_user_name"
        const val KEY_SCHEDULE_ENABLED_BY_USER = "key_schedule_enabled_by_user"
        const val KEY_LAST_SENT_TIME = "key_last_sent_time"
        const val KEY_IS_MIGRATION_NEEDED = "key_is_migration_needed"
        const val KEY_IS_NFC_ENABLE = "key_is_nfc_enable"
        const val KEY_IS_NFC_AUTOSEND_ENABLE = "key_is_nfc_autosend_enable"
        const val KEY_LOGGED_BATTERY_LEVEL = "key_logged_battery_level"
        const val KEY_PHOTO_COMMANDS_COUNT = "key_photo_commands_count"
        const val KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS =
            "key_time_to_stop_service_by_command_interval_seconds"
        const val KEY_LOGGED_BLE_UUID = "key_logged_ble_uuid"
        const val KEY_SYSTEM_LOCATION_STATE = "key_system_location_state"
    }
}
