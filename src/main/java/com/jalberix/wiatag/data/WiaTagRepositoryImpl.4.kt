package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatagkit.Message
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val wialonRemote: WialonRemote,
    private val preferences: Preferences,
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context,
) : WiaTagRepository {

    /**
     * Builds a stored message from the device's current time, battery and cell data. Location
     * fields are filled only when a fix is given, and the status and BLE fields only when
     * preferences hold them.
     */
    private fun prepareExtendedMessage(
        messageType: MessageType,
        location: Location?,
    ): MessageEntity {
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
                // Image messages keep the device's current time. Other types take the fix time so
                // the record matches when the position was measured.
                if (messageType != MessageType.IMAGE_MESSAGE) {
                    time = location.time
                }
                longitude = location.longitude
                latitude = location.latitude
                altitude = location.altitude
                speed = location.speed
                satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
                horizontalAccuracy = location.accuracy
                // The bearing's fractional degrees are dropped, so 271.9 is sent as 271.
                bearing = location.bearing.toInt().toShort()
                isMockLocation = deviceDataProvider.isMockLocation(context = context, location = location)
            }
            preferences.statusToSendConfig?.let {
                status = it.first
                statusId = it.second
            }
            preferences.bleStatusToSend?.let {
                isBeaconAvailable = it.toInt()
            }
        }
    }

    /**
     * Fills in the passed message in place and returns that same instance.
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
                // Accuracy is sent as a whole number of meters with the fraction cut off, so 12.7
                // becomes 12.
                addParam("a", accuracy.toInt())
            }
            preferences.statusToSendConfig?.let {
                addParam("status", it.first)
                addParam("status_index", it.second.toInt())
            }
        }
        return message
    }

    override suspend fun getCredentialsAndConfig(): Pair<Credentials, Config?> =
        preferences.getCredentialsAndConfig()

    override suspend fun getConfig(): Result<Config?> {
        return Result.success(preferences.getConfig(context))
    }

    override suspend fun getUnitList(): Result<List<UnitModel>> {
        return try {
            val unitsListAndPort = wialonRemote.getUnitsListAndPort(
                serverUrl = preferences.getServerUrl(),
                sid = preferences.getSid()!!,
            )
            // A null session id or null response data throws here. It is then caught and returned
            // as an error result, so no port is stored.
            preferences.setUnitPort(unitsListAndPort.data!!.second)

            Result.success(unitsListAndPort.data.first)
        } catch (e: Exception) {
            Result.error(message = e.message!!)
        }
    }

    override suspend fun tokenLogin(authToken: String): Result<String> {
        return try {
            val serverUrl = preferences.getServerUrl()
            // This is checked before login because only the main server's URL is replaced by the
            // session's base URL afterwards.
            val isMainWialonServerUrl =
                serverUrl == "https://hst-api.wialon.com"

            val session = wialonRemote.loginToken(
                serverUrl = serverUrl,
                token = authToken,
                appName = "YOUR_APP_NAME",
            )

            preferences.setSid(session.sid)
            preferences.setUSerId(session.userId)
            preferences.setHwIp(session.hwIp)

            if (isMainWialonServerUrl) {
                preferences.setServerUrl(session.baseUrl)
            }

            return Result.success(session.sid)
        } catch (e: java.lang.Exception) {
            val message = e.message!!
            Result.error(message = message)
        }
    }

    override suspend fun tryToCreateUnitReLogin(
        unitName: String,
        unitId: String,
        phone: String,
        password: String,
    ): Result<Boolean> {
        val result = createUnitAndUpdate(unitName, unitId, phone, password)

        // Retries only once, and only for this exact error text. The token login's own result is
        // ignored, and the second attempt's result is returned as is.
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
        return wialonRemote.createUnitAndUpdate(
            preferences.getUserId(),
            UnitModel(
                unitUID = unitId,
                zoneUID = password,
                unitName = unitName,
                phone = phone,
                itemId = 1,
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
        // These hosted URLs go through the multi-host probe. Any other server is used directly as
        // the host, with the port saved by getUnitList.
        val result = if (serverUrl == "https://hst-api.wialon.com" ||
            serverUrl == "https://hst-api.wialon.ru" ||
            serverUrl == "https://hst-api.wialon.us"
        ) {
            loginCheckingHosts(credentials)
        } else {
            credentials.port = preferences.getUnitPort().toInt()
            credentials.host = serverUrl

            loginHostPort(credentials)
        }

        // The name is stored only after a successful login and only if it is non-empty.
        if (!unitName.isNullOrEmpty() && result.status == Status.SUCCESS) {
            preferences.setWialonUserName(unitName)
        }

        return result
    }

    override suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean> {
        // A build-time custom host replaces the whole list with that one entry. The port comes
        // from the build config when set, and otherwise from the caller.
        val customHost =
            BuildConfig.CUSTOM_HOST?.let { listOf(it) }
                ?: listOf("193.193.165.165", "185.213.1.24", "185.213.0.24", "64.120.108.24")
        val customPort = BuildConfig.CUSTOM_PORT?.toInt() ?: credentials.port

        var isSuccessLogin = false
        var error = ""

        // Every host is tried in parallel; a successful login cancels the remaining attempts.
        val job = ArrayList<Deferred<Unit>>()
        customHost.forEach {
            job.add(
                GlobalScope.async {
                    val newCredentials = credentials.copy(host = it, port = customPort)

                    val response = wiaTagKitSource.login(
                        credentials = newCredentials,
                        fcmToken = preferences.getFcmToken(),
                    )
                    if (response.status == Status.SUCCESS) {
                        preferences.setCredentials(newCredentials)
                        isSuccessLogin = true
                        // Cancelling the other attempts makes awaitAll throw a
                        // CancellationException. That exception is swallowed below and does not
                        // count as a failure.
                        job.forEach { deferred -> deferred.cancel() }
                    } else if (response.status == Status.ERROR) {
                        error += "\nhost: ${newCredentials.host} ${response.message}"
                    }
                },
            )
        }

        try {
            job.awaitAll()
        } catch (e: CancellationException) {
        }

        // After some host accepts the login, a second login with the caller's credentials must
        // also succeed. If it fails, the result becomes an error and its message is added.
        if (isSuccessLogin) {
            val response = wiaTagKitSource.login(
                credentials = credentials,
                fcmToken = preferences.getFcmToken(),
            )
            when (response.status) {
                Status.SUCCESS -> {
                    preferences.setCredentials(credentials.apply { host = this.host })
                    isSuccessLogin = true
                    job.forEach { it.cancel() }
                }
                Status.ERROR -> {
                    isSuccessLogin = false
                    error += "\nhost: ${credentials.host} ${response.message}"
                }
                else -> Result.error(message = "")
            }
        }

        // The login event is sent only on success. On failure the error holds one line per host
        // that returned an error.
        if (isSuccessLogin) sendLoginEvent() else return Result.error(message = error)
        return Result.success(data = true)
    }

    override suspend fun getWialonUserName(): Result<String> {
        return preferences.getWialonUserName()?.let { Result.success(it) }
            ?: Result.error(message = "no user")
    }

    companion object
}
