package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import com.google.gson.Gson
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import java.util.Date

class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context
) : WiaTagRepository {

    // region Messages

    override suspend fun sendCurrentLocation(location: Location?): Result<Any> {
        val messageEntity = prepareExtendedMessage(MessageType.CURRENT_LOCATION_MESSAGE, location)
        location?.let {
            // Stored as "latitude; longitude", for example "53.9; 27.56".
            messageEntity.textValue = String.format("%s; %s", it.latitude, it.longitude)
        }
        // The message is saved before the upload, so the result returned covers every unsent
        // message, not only this one.
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendBleStateEvent(location: Location?): Result<Any> {
        val messageEntity = prepareExtendedMessage(MessageType.LOCATION_MESSAGE, location)

        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendRemoteMessage(
            time: Long,
            location: Location?,
            params: String?,
    ): Result<Any> {
        val messageEntity = MessageEntity(
            type = MessageType.LOCATION_MESSAGE.value,
            time = if (time > 0) time else System.currentTimeMillis(),
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            lbs_cid = deviceDataProvider.getLBSData()?.cid,
            lbs_lac = deviceDataProvider.getLBSData()?.lac,
            lbs_mcc = deviceDataProvider.getLBSData()?.mcc,
            lbs_mnc = deviceDataProvider.getLBSData()?.mnc)
        // Without a location, the message carries only the timestamp, battery level and cell data.
        location?.let {
            messageEntity.apply {
                this.time = it.time
                longitude = it.longitude
                latitude = it.latitude
                altitude = it.altitude
                speed = it.speed
                satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
                horizontalAccuracy = it.accuracy
                // The float bearing is truncated toward zero before narrowing, so 359.7 is stored
                // as 359.
                bearing = it.bearing.toInt().toShort()
                isMockLocation = deviceDataProvider.isMockLocation(context, it)
            }
        }
        // Null or empty params leave the entity's paramsInJson as the constructor set it.
        if (!params.isNullOrEmpty()) {
            messageEntity.paramsInJson = params
        }
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendQR(text: String?, location: Location?): Result<Any> {

        val messageEntity = prepareExtendedMessage(MessageType.QR_MESSAGE, location)
        messageEntity.textValue = text
        // The same text goes in textValue and under the "qr" key of the params JSON.
        messageEntity.paramsInJson = MessageParamsBuilder().putText("qr", text).params.toString()
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendNFC(text: String?, location: Location?): Result<Any> {
        val messageEntity = prepareExtendedMessage(MessageType.NFC_MESSAGE, location = location)
        messageEntity.textValue = text
        messageEntity.paramsInJson = MessageParamsBuilder().putText("nfc", text).params.toString()

        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendSos(loc: Location?): Result<Any> {
        saveMessages(listOf(prepareExtendedMessage(MessageType.SOS_MESSAGE, loc)))
        return unloadUnsentMessages()
    }

    override suspend fun saveConfig(config: Config): Result<Any> {
        wiaTagLogger.log("saving config after custom mode change")
        // The config is persisted before it is sent, so it is kept even if sending fails.
        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
        wiaTagLogger.log("sending config after custom mode change")
        return sendConfig()
    }

    override suspend fun sendHeartBeat(): Result<Any> {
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
        // With a null operationMode the mode is not applied, yet the timestamp below is still
        // updated and saved.
        config.operationMode?.setMode(mode)
        // timestamp of the change in seconds
        config.tm = Date().time / 1000

        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")

        // Both branches report success; the service is restarted only when it is already running,
        // and is never started from here.
        return if (isServiceRunning(context, LocationTrackingService::class.java)) {
            LocationTrackingService.start(context, 1)
            Result.success(true)
        } else {
            Result.success(true)
        }
    }

    // endregion

}
