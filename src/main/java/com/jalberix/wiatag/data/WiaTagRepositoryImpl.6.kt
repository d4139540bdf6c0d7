package com.jalberix.wiatag.data

import android.content.Context
import com.google.gson.Gson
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
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.utils.WiaTagLogger

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val preferences: Preferences,
    private val wiaTagLogger: WiaTagLogger,
    private val context: Context,
    private val eventObservable: EventObservable
) : WiaTagRepository {

    /**
     * Both DAOs are fetched once when the repository is built and reused by sendChunks.
     */
    private val locationsDao: LocationsDao = AppDatabase.getAppDatabase(context).locationsDao()
    private val chatDao: ChatDao = AppDatabase.getAppDatabase(context).chatDao()

    override suspend fun saveChatMessage(messages: List<MessageEntity>): Result<*> {
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        // Types with no branch below, such as LOCATION_MESSAGE, get no chat row. That is why
        // sendChunks leaves them out when it updates chat status.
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

        // Always succeeds. An empty list inserts nothing.
        return Result.success(null)
    }

    override suspend fun sendLogs(from: Long, to: Long): Result<*> {
        val path = wiaTagLogger.getLogsFilePath(
            from,
            to,
            preferences.getConfig(context)
        )

        // A blank path means there are no logs between from and to, so nothing is uploaded.
        if (path.isBlank()) return Result.error("Logs is empty", null)

        return try {
            val result = wiaTagKitSource.sendLogs(path)
            when (result.status) {
                Status.SUCCESS -> {
                    Result.success(null)
                }
                Status.ERROR -> {
                    Result.error(result.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            Result.error(e.message!!, null)
        }
    }

    override suspend fun sendConfig(errorTm: Long?): Result<*> {
        val config = preferences.getConfig(context)
        return try {
            // With a null errorTm the full config is sent. Otherwise only the error time is
            // reported, but the same config is still logged.
            val result = if (errorTm == null) {
                wiaTagKitSource.sendConfig(config)
            } else {
                wiaTagKitSource.sendConfigError(errorTm)
            }
            when (result.status) {
                Status.SUCCESS -> {
                    // The not-sent flag follows the server's answer. An exception or unknown
                    // status leaves it as it was.
                    preferences.setConfigNotSent(false)
                    wiaTagLogger.log("config sent = ${Gson().toJson(config)}")
                    Result.success(null)
                }
                Status.ERROR -> {
                    preferences.setConfigNotSent(true)
                    wiaTagLogger.log("config NOT sent = ${Gson().toJson(config)}")
                    Result.error(result.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            Result.error(e.message!!, null)
        }
    }

    // If there are a lot of messages we send them by chunks (max: 255 without images, 1 image per request)
    private tailrec suspend fun sendChunks(allMessages: MutableList<MessageEntity>): Result<*> {
        var maxCount = 255
        // With 300 text messages, this call sends 255 and the next call gets the remaining 45.
        var messagesToSend = allMessages
            .filter { it.type != MessageType.IMAGE_MESSAGE.value }
            .take(255)

        // An image is sent only when no non-image message is left in the list.
        if (messagesToSend.isEmpty()) {
            maxCount = 1
            messagesToSend = allMessages
                .filter { it.type == MessageType.IMAGE_MESSAGE.value }
                .take(1)
        }

        // An empty list ends the recursion here.
        if (messagesToSend.isEmpty()) return Result.error("Nothing to send", null)

        sendMessages(messagesToSend).let {
            when (it.status) {
                Status.SUCCESS -> {
                    // Queued messages are deleted only after a successful send, so a failed chunk
                    // and everything after it stay queued.
                    locationsDao.deleteMessages(messagesToSend.map { msg ->
                        msg.id
                    })
                    // LOCATION_MESSAGE entries have no chat row, so they are left out of the
                    // status update.
                    chatDao.updateStatusToSent(messagesToSend
                        .filter { msg ->
                            msg.type != MessageType.LOCATION_MESSAGE.value
                        }
                        .map { msg ->
                            msg.time
                        }, ChatMessageState.NORMAL.value)
                }
                Status.ERROR -> {
                    // Chat rows from the failed chunk become FAILED, and the remaining chunks are
                    // not attempted.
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

        // The saved error is cleared only when no queued messages remain.
        if (locationsDao.getMessagesCount() == 0L) preferences.saveError(null)
        eventObservable.notify(Event.ERROR_UPDATED)

        eventObservable.notify(Event.MESSAGE_SENT)
        // The last sent time is stamped after every successful chunk, not only the final one.
        preferences.saveLastSentTime(System.currentTimeMillis())

        // Once this chunk has succeeded, the call reports success whatever later chunks return.
        // This includes the final "Nothing to send".
        return sendChunks(allMessages.drop(maxCount).toMutableList()).let {
            Result.success(Any())
        }
    }
}
