/*
 * Declares the data-layer calls the use cases make, grouped into migration, transport, config,
 * login and screen state. Almost all of them suspend and report through Result, so callers branch
 * on its status. migrateIfNeeded, prepareTextMessage and deleteChatMessage run without suspending.
 * getMessagesCount, getLastError, getCredentialsAndConfig and getLastStatus hand back raw values.
 */
package com.jalberix.wiatag.domain

import android.location.Location
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.screens.main.WidgetModel

/**
 * Everything the use cases and the app ask of the data layer. Results whose data the callers do
 * not read are typed Result<Any>.
 */
interface WiaTagRepository {

    // Migration
    fun migrateIfNeeded()

    // Transport
    suspend fun getMessagesCount(): Long
    suspend fun getLastError(): String
    suspend fun sendSOnEvent(param: Int): Result<Any>
    suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<Any>
    suspend fun checkSystemLocationServiceState(): Result<Any>
    suspend fun sendLogoutEvent(): Result<Any>
    suspend fun sendLoginEvent(): Result<Any>
    suspend fun sendText(text: String, location: Location?): Result<Any>
    suspend fun sendStatus(statusName: String, statusId: Int?, location: Location?): Result<Any>
    suspend fun sendImage(imageName: String, image: ByteArray, location: Location?): Result<Any>
    /**
     * An overload that sends from a file path rather than from bytes, along with a text and a
     * photo flag.
     */
    suspend fun sendImage(imageName: String, imagePath: String, location: Location?, text: String, isPhoto: Boolean): Result<Any>
    suspend fun sendTextMessage(location: Location?, text: String): Result<Any>
    /**
     * Builds a MessageEntity without suspending; it is the type that sendMessage and saveMessages
     * take.
     */
    fun prepareTextMessage(text: String): MessageEntity
    suspend fun sendCurrentLocation(location: Location?): Result<Any>
    suspend fun sendBleStateEvent(location: Location?): Result<Any>
    suspend fun sendRemoteMessage(time: Long, location: Location?, params: String?): Result<Any>
    suspend fun sendQR(text: String?, location: Location?): Result<Any>
    suspend fun sendNFC(text: String?, location: Location?): Result<Any>
    suspend fun sendSos(loc: Location?): Result<Any>
    suspend fun sendHeartBeat(): Result<Any>
    suspend fun sendMessage(messageEntity: MessageEntity): Result<Any>
    suspend fun unloadUnsentMessages(): Result<Any>
    /**
     * The only save that returns data, a list of Long values.
     */
    suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>>
    suspend fun sendChatMessage(location: Location?, text: String, time: Long): Result<Any>
    suspend fun saveChatMessage(messages: List<MessageEntity>): Result<Any>
    /**
     * Keyed by the message time, as DeleteChatMessageUseCase passes it; this is not a suspend
     * call, so it runs to completion on the caller's thread.
     */
    fun deleteChatMessage(time: Long)
    /**
     * from and to bound the range of logs sent.
     */
    suspend fun sendLogs(from: Long, to: Long): Result<Any>

    // Config
    suspend fun saveConfig(config: Config): Result<Any>
    /**
     * errorTm defaults to null, so callers may call it with no argument.
     */
    suspend fun sendConfig(errorTm: Long? = null): Result<Any>
    suspend fun getConfig(): Result<Config>
    /**
     * Either half of the pair may be null.
     */
    suspend fun getCredentialsAndConfig(): Pair<Credentials?, Config?>
    suspend fun setTrackingMode(mode: Int): Result<Boolean>
    /**
     * Takes both push flags together; getPushState returns them as a pair of Booleans.
     */
    suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<Any>
    suspend fun getPushState(): Result<Pair<Boolean, Boolean>>

    // Login
    suspend fun isAlreadyLoggedIn(): Result<Boolean>
    suspend fun getCredentials(): Result<Credentials>
    suspend fun loginHostPort(credentials: Credentials): Result<Boolean>
    suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean>
    suspend fun connectUnit(credentials: Credentials, unitName: String?): Result<Boolean>
    suspend fun logout(): Result<Boolean>
    /**
     * Unlike the other login calls, its success value is a String rather than a Boolean.
     */
    suspend fun tokenLogin(authToken: String): Result<String>
    suspend fun getUnitList(): Result<List<UnitModel>>
    suspend fun tryToCreateUnitReLogin(unitName: String, unitId: String, phone: String, password: String): Result<Boolean>
    suspend fun getWialonUserName(): Result<String>

    // Screen state
    suspend fun setCurrentScreen(screen: Int): Result<Boolean>
    suspend fun getCurrentScreen(): Result<Int>
    suspend fun getCurrentStatus(): Result<String>
    suspend fun setStatus(status: String, statusId: Int): Result<Any>
    /**
     * The Long half may be null.
     */
    suspend fun getLastStatus(): Pair<String, Long?>
    suspend fun setCurrentMapLayer(layer: Int): Result<Any>
    suspend fun getCurrentMapLayer(): Result<Int>
    suspend fun getWidgets(): Result<List<WidgetModel>>
    suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean>
    /**
     * Takes a single widget, whereas setWidgets takes the whole list.
     */
    suspend fun updateWidget(widget: WidgetModel): Result<Boolean>
}
