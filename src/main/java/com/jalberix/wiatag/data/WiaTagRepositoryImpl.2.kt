package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context
) : WiaTagRepository {

    override suspend fun checkSystemLocationServiceState(): Result<*> {
        // Without credentials nothing is checked or stored, so the first check after login still
        // sees the previous saved state.
        if (preferences.getCredentials() == null) return Result.success(null)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // 0 means no provider enabled or no location permission, 1 means all-time access, and 2
        // means access only while in use. Below Android Q there is no separate background
        // permission, so fine location alone counts as 1.
        val systemLocationServiceState: Int = if (isGpsProviderEnabled || isNetworkProviderEnabled) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                    when {
                        isAccessBackgroundLocation(context) -> 1 //1 All time
                        isAccessFineLocation(context) -> 2       //2 While use
                        else -> 0
                    }
                else -> if (isAccessFineLocation(context)) 1 else 0
            }
        } else {
            0
        }
        val savedStateOfLocationService = preferences.getSystemLocationServiceState()
        // A message goes out only when the state changes, so repeated checks with the same result
        // send nothing.
        if (systemLocationServiceState == savedStateOfLocationService) return Result.success(null)
        preferences.setSystemLocationServiceState(systemLocationServiceState)

        // A saved value of -1 means no earlier reading: the first reading is stored as a baseline
        // and no message is sent.
        if (savedStateOfLocationService == -1) return Result.success(null)

        val message = MessageEntity(
            type = MessageType.SERVICE_MESSAGE.value,
            paramName = "ls",
            intValue = systemLocationServiceState,
            time = deviceDataProvider.getCurrentTime(),
        )
        val s = Message()
            .addParam(message.paramName, message.intValue!!)
            .time(message.time!!)
        val result = wiaTagKitSource.sendMessage(s)
        // On error the message is queued for a later upload, and the error is still returned.
        if (result.status == Status.ERROR) saveMessages(listOf(message))
        return result
    }

    override suspend fun sendLogoutEvent(): Result<*> {
        return wiaTagKitSource.logout()
    }

    override suspend fun sendLoginEvent(): Result<*> {
        // A missing or failed config request is ignored so the login event is always sent.
        try {
            val sharedPreferences = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val isConfigReceived = sharedPreferences.getBoolean("key_first_start_config", false)
            if (!isConfigReceived) {
                wiaTagLogger.log("requesting config after login")
                wiaTagKitSource.getConfig()
            }
        } catch (e: Exception) {
        }
        val message = Message()
            .addParam("first_start", 1)
            .time(deviceDataProvider.getCurrentTime())
        return wiaTagKitSource.sendMessage(message)
    }

    override suspend fun sendText(text: String, location: Location?): Result<*> {
        val message = Message().text(text)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, location))
    }

    override suspend fun sendStatus(statusName: String, statusId: Int?, location: Location?): Result<*> {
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
            // With a fix, the message takes the fix time instead of the current device time.
            message.time = location.time
            message.longitude = location.longitude
            message.latitude = location.latitude
            message.altitude = location.altitude
            message.speed = location.speed
            message.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            message.horizontalAccuracy = location.accuracy
            // The bearing is truncated toward zero. For example, 359.9 becomes 359.
            message.bearing = location.bearing.toInt().toShort()
            message.isMockLocation = deviceDataProvider.isMockLocation(context, location)
        }
        message.status = statusName
        if (statusId != null) message.statusId = statusId
        preferences.saveLastStatus(statusName)
        // The status is queued first and then the whole queue is uploaded, so the result covers
        // every pending message, not just this one.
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

    override suspend fun sendImage(imageName: String, image: ByteArray, location: Location?): Result<*> = TODO()

    override suspend fun sendImage(
        imageName: String,
        imagePath: String,
        location: Location?,
        text: String,
        isPhoto: Boolean
    ): Result<*> {
        wiaTagLogger.log("send img as photo $isPhoto")
        val configRoot = preferences.getConfig(context)
        val widgetsConfig = configRoot.widgetsList?.widgets
        val message = prepareExtendedMessage(MessageType.IMAGE_MESSAGE, location).apply {
            paramName = "text"
            textValue = text
            this.imagePath = imagePath
            // Resizing happens only when the quality setting is 1. A missing config counts as 0,
            // which means no resize.
            needToResize = if (isPhoto)
                (widgetsConfig?.sendPhoto?.photoQuality ?: 0) == 1
            else
                (widgetsConfig?.sendImage?.imageQuality ?: 0) == 1
        }
        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    override suspend fun sendTextMessage(location: Location?, text: String): Result<*> {
        val wiaTagMessage = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        // Empty text leaves textValue unset.
        if (text.isNotEmpty()) wiaTagMessage.textValue = text
        saveMessages(listOf(wiaTagMessage))
        return unloadUnsentMessages()
    }

    override fun prepareTextMessage(text: String): MessageEntity {
        val wiaTagMessage = prepareExtendedMessage(MessageType.TEXT_MESSAGE, null)
        if (text.isNotEmpty()) wiaTagMessage.textValue = text
        return wiaTagMessage
    }

    companion object

}
