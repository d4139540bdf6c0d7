/*
 * Copies records from the older DatabaseManager store into AppDatabase. Unsent location records
 * become MessageEntity rows, and chat records become ChatMessageEntity rows. Each migration reads
 * all source records, converts them one by one into a list, and writes that list with one
 * insertMessages call on the matching DAO. getAttachment picks a record's attachment from its
 * flags, and getLbs unpacks the record's raw LBS bytes.
 */
package com.jalberix.wiatag.data.migration

import android.content.Context
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.LbsData
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.migration.database.DatabaseManager
import com.jalberix.wiatag.data.migration.database.LocationEntity
import org.json.JSONArray

object Utils {
    // Переносит неотправленные сообщения черного ящика из старой базы
    fun migrateBlackBox(context: Context) {
        val dm = DatabaseManager.getInstance(context)
        val locations = dm.getUnsentLocations(-1)
        val messages = ArrayList<MessageEntity>()
        val locationsDao = AppDatabase.getAppDatabase(context).locationsDao()

        // One MessageEntity is built per source record. If paramsJson or statusesJson is not valid
        // JSON, JSONArray throws before the final insert, so nothing from this run is written.
        for (location in locations) {
            val lbsData = getLbs(location.lbsData)
            val params = MessageParamsBuilder()

            if(!location.paramsJson.isNullOrBlank()) {
                params.putParams(JSONArray(location.paramsJson!!))
            }

            if(!location.statusesJson.isNullOrBlank()) {
                params.putParams(JSONArray(location.statusesJson!!))
            }

            // Both arrays share one builder, parameters first and then statuses. Null is stored
            // only when both are blank.
            val messageParams = if(location.paramsJson.isNullOrBlank() &&
                    location.statusesJson.isNullOrBlank()) null
                else params.getParams().toString()

            // The first matching flag wins, so a record carrying both 4 and 32 becomes an SOS
            // message. A record with none of these five flags is stored as a location message.
            val messageType = when {
                location.hasFlag(4) -> MessageType.SOS_MESSAGE.value
                location.hasFlag(32) -> MessageType.NFC_MESSAGE.value
                location.hasFlag(16) -> MessageType.TEXT_MESSAGE.value
                location.hasFlag(64) -> MessageType.QR_MESSAGE.value
                location.hasFlag(1024) -> MessageType.IMAGE_MESSAGE.value
                else -> MessageType.LOCATION_MESSAGE.value
            }

            val text = location.getTextParameter("text")
            val imagePath = if(location.hasFlag(1024)) location.image.absolutePath else ""

            // Position fields are null when the record has no location. Bearing is truncated to a
            // whole number, so 359.7 becomes 359.
            val message = MessageEntity (
                    type = messageType,
                    textValue = text,
                    imagePath = imagePath,
                    paramsInJson = messageParams,
                    latitude = location.location?.latitude,
                    longitude = location.location?.longitude,
                    altitude = location.location?.altitude,
                    speed = location.location?.speed,
                    time = location.location?.time,
                    horizontalAccuracy = location.location?.accuracy,
                    bearing = location.location?.bearing?.toInt()?.toShort(),
                    lbs_mcc = lbsData?.mcc,
                    lbs_mnc = lbsData?.mnc,
                    lbs_cid = lbsData?.cid,
                    lbs_lac = lbsData?.lac,
                    batteryLevel = location.battery.toByte(),
                    isMockLocation = location.mockLocation
            )

            messages.add(message)
        }

        locationsDao.insertMessages(messages)
    }

    // Переносит сообщения чата из старой базы
    fun migrateChatMessages(context: Context) {
        val dm = DatabaseManager.getInstance(context)
        val messages = dm.getChatMessages(System.currentTimeMillis(), Int.MAX_VALUE)
        val chatMessages = ArrayList<ChatMessageEntity>()
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()

        for (message in messages) {
            val attachment = getAttachment(context, message)
            // Flag 256 gives direction 1, otherwise 0. Location, QR and NFC attachments store
            // their text. Any other case, SOS included, stores the image path instead.
            // attachmentType holds the enum ordinal, so reordering AttachmentType changes what the
            // stored rows mean.
            val chatMessage = ChatMessageEntity(
                    null,
                    direction = if(message.hasFlag(256)) 1 else 0,
                    time = message.deviceTime,
                    text = message.getTextParameter("text"),
                    attachment = if(attachment?.type == AttachmentType.LOCATION || attachment?.type == AttachmentType.QR || attachment?.type == AttachmentType.NFC)
                        attachment?.value else message.image?.absolutePath,
                    attachmentType = attachment?.type?.ordinal
            )
            chatMessages.add(chatMessage)
        }

        chatDao.insertMessages(chatMessages)
    }

    /**
     * Checks the flags in a fixed order (SOS, location, QR, NFC, then an existing image file) and
     * returns the first match. Returns null when none applies.
     */
    fun getAttachment(context: Context, le: LocationEntity): Attachment? {
        var attachment: Attachment? = null

        when {
            le.hasFlag(4) -> {
                attachment = Attachment(value = context.getString(R.string.sos_message),
                        type = AttachmentType.SOS)
            }

            le.hasFlag(128) -> {
                attachment = Attachment(value = "${le.location.latitude}; ${le.location.longitude}",
                        type = AttachmentType.LOCATION)
            }

            le.hasFlag(64) -> {
                val qrValue = le.getTextParameter("qr")
                val text = if(qrValue.isNullOrEmpty()) context.getString(R.string.qr_code) else qrValue
                attachment = Attachment(value = text,
                        type = AttachmentType.QR)
            }

            le.hasFlag(32) -> {
                // NFC reads the same "qr" parameter as QR. When that value is null or empty, it
                // falls back to the localized NFC label.
                val qrValue = le.getTextParameter("qr")
                val text = if(qrValue.isNullOrEmpty()) context.getString(R.string.nfc_tag) else qrValue
                attachment = Attachment(value = text,
                        type = AttachmentType.NFC)
            }

            le.image != null && le.image.exists() -> {
                attachment = Attachment(value = le.image.absolutePath,
                        type = AttachmentType.IMAGE)
            }
        }

        return attachment
    }

    /**
     * Null input gives null. An array of length 0 or 1 gives an LbsData with no field assigned
     * here.
     */
    fun getLbs(lbsByteArray: ByteArray?) : LbsData? {
        if(lbsByteArray == null) return null
        val lbsData = LbsData()

        if(lbsByteArray.size > 1) {
            // the first 2 bytes are skipped, then come 4-byte big-endian values
            for (i in 2 until lbsByteArray.size step 4) {
                // Masking each byte with 0xFF stops sign extension, so byte 0x80 counts as 128.
                // For example, bytes 01 02 03 04 at offset 2 give lac = 16909060.
                val num = (0xFF and lbsByteArray[i].toInt() shl 24) or
                        (0xFF and lbsByteArray[i + 1].toInt() shl 16) or
                        (0xFF and lbsByteArray[i + 2].toInt() shl 8) or
                        (0xFF and lbsByteArray[i + 3].toInt())

                // Offsets 2, 6, 10 and 14 fill lac, mnc, mcc and cid in that order. Values at
                // later offsets are computed but discarded.
                when (i) {
                    2 -> lbsData.lac = num

                    6 -> lbsData.mnc = num

                    10 -> lbsData.mcc = num

                    14 -> lbsData.cid = num
                }
            }
        }
        return  lbsData
    }

    /**
     * Shifts right by position and tests the lowest bit. Value 5 (binary 101) gives true for
     * position 2 and false for position 1.
     */
    fun isBitSet(value: Int, position: Int) : Boolean {
        return (value shr position and 1) != 0
    }
}
