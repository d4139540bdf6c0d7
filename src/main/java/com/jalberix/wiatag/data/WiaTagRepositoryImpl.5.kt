package com.jalberix.wiatag.data

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WiaTagRepositoryImpl(private val context: Context): WiaTagRepository {

    private val preferences = Preferences(context)
    private val wiaTagLogger: WiaTagLogger = WiaTagLoggerImpl()
    private val locationsDao: LocationsDao = AppDatabase.getAppDatabase(context).locationsDao()
    private val chatDao: ChatDao = AppDatabase.getAppDatabase(context).chatDao()
    private val wiaTagKitSource = WiaTagKitSource()
    /**
     * Serializes unloadUnsentMessages so two overlapping calls cannot read the same stored rows
     * and send them twice.
     */
    private val unloadUnsentMessagesMutex = Mutex()

    companion object

    override suspend fun loginHostPort(credentials: Credentials): Result<Boolean> {
        val apiResult = wiaTagKitSource.login(credentials, preferences.fcmToken)
        return when (apiResult.status) {
            Status.SUCCESS -> {
                // Credentials are stored only after a successful login; any other status drops the
                // server's message and returns a generic error.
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
        // Teardown runs only if the preferences were cleared; otherwise the service, tables and
        // launcher alias are left untouched.
        return if (preferences.clear()) {
            sendLogoutEvent()
            if (context.isServiceRunning(LocationTrackingService::class.java)) {
                LocationTrackingService.stop(context)
            }
            chatDao.clearTable()
            locationsDao.clearTable()
            // Disables the alias launcher component; DONT_KILL_APP keeps the running process alive
            // while the change applies.
            context.packageManager.setComponentEnabledSetting(ComponentName(context.packageName, "${context.packageName}.AliasMainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            // Success carries false and failure carries true as data.
            Result.success(false)
        } else {
            Result.error("couldn't logout", true)
        }
    }

    override suspend fun sendMessage(messageEntity: MessageEntity): Result<Any> =
        wiaTagKitSource.sendMessage(messageEntity.toWiaTagMessageList())

    override suspend fun unloadUnsentMessages(): Result<Any> {
        unloadUnsentMessagesMutex.withLock {
            // Snapshot taken before the config is resent; rows saved after this read wait for the
            // next call.
            val allMessages = locationsDao.getAllMessages().toMutableList()
            // A pending config goes out before the stored messages, and only when an earlier
            // attempt left the flag set.
            if (preferences.isConfigNotSent) {
                wiaTagLogger.log("sending config after unsuccessful attempt"); sendConfig()
            }
            return sendChunks(allMessages)
        }
    }

    override suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>> {
        val locationsDao = AppDatabase.getAppDatabase(context).locationsDao()
        val rowIds = locationsDao.insertMessages(messages)
        wiaTagLogger.log("DB inserted: ${rowIds.size}, messages" +
                " count=${locationsDao.getAllMessages().size}")
        //Add to chat
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        // Only these message types get a chat row; any other type is stored only through
        // locationsDao.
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
        // The timestamp serves as the chat message key here.
        chatDao.deleteMessages(listOf(time))
    }

    override suspend fun sendChatMessage(location: Location?, text: String, time: Long):
            Result<Any> {
        val messageEntity = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        // With a location, the time set by prepareExtendedMessage is kept; the caller's time is
        // used only when there is none.
        if (location == null) {
            messageEntity.time = time
        }
        // Empty text leaves the prepared textValue unchanged.
        if (text.isNotEmpty()) {
            messageEntity.textValue = text
        }

        // Saving first puts the message into the stored rows and the chat list before the upload
        // reads them; the save result is not checked.
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

}
