package com.jalberix.wiatag.data

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WiaTagRepositoryImpl @Inject constructor(
    private val wiaTagKitSource: WiaTagKitSource,
    private val chatDao: ChatDao,
    private val preferences: Preferences,
    private val context: Context
) : WiaTagRepository {

    /**
     * Having no stored credentials counts as not logged in and is reported as an error carrying
     * false.
     */
    override suspend fun isAlreadyLoggedIn(): Result<Boolean> = when (preferences.credentials) {
        null -> Result.error("", false)
        else -> Result.success(true)
    }

    override suspend fun getCredentials(): Result<Credentials> = when (preferences.credentials) {
        null -> Result.error("", null)
        else -> Result.success(preferences.credentials)
    }

    override suspend fun changePushState(
        useFcm: Boolean,
        useTcp: Boolean
    ): Result<Any> {
        val fcmToken = preferences.fcmToken
        val changePushStateResult =
            wiaTagKitSource.changePushState(useFcm, useTcp, fcmToken)
        // Push settings are stored locally only when the remote change succeeds, so stored
        // settings follow the last accepted state; an error result is passed back unchanged.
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
            var id: Long
            val collection =
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
            )
            // DATE_ADDED holds epoch seconds, so the bound is converted to seconds as well.
            val selection = MediaStore.Images.Media.DATE_ADDED + " >= ?"

            // The bound is parsed in the device's default time zone, so the exact cutoff second
            // shifts with the zone; if parsing gives null, the bound is 0 and every image passes.
            val selectionArgs = arrayOf(
                dateToTimestamp(day = 22, month = 10, year = 2008).toString()
            )
            // Newest images come first.
            val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
            // Any exception, including a missing column from getColumnIndexOrThrow, stops the scan
            // and keeps only the images added before it.
            try {
                // A null cursor leaves the list empty.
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
                        // Seconds are converted to milliseconds, as Date expects; for example 1000
                        // seconds becomes 1000000 ms.
                        val dateAddedDate = Date(TimeUnit.SECONDS.toMillis(dateAdded))
                        val displayName = cursor.getString(displayNameColumn)

                        // Builds the item's own content URI by appending its id to the collection
                        // URI.
                        val contentUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                        )

                        val newImage = MediaStoreImage.build(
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
        // Config and status values are read once, before mapping, and shared by every widget.
        val config = preferences.getConfig(context)
        val statusToSendConfig = preferences.statusToSendConfig
        val lastStatus = preferences.getLastStatus()
        return Result.success(preferences.getWidgets().map {
            WidgetModel(it.widgetType.type, it.position, it.isExtended).apply {
                selectedStatusName = statusToSendConfig?.first
                selectedStatusId = statusToSendConfig?.second
                lastSendStatusName = lastStatus.first
                lastSendStatusTime = lastStatus.second

                // With no widgets config, each model keeps its constructor defaults.
                config.widgetsList?.widgets?.let { widgetsConfig ->
                    when (it.widgetType) {
                        WidgetType.SEND_SOS -> {
                            emergencyNumber = widgetsConfig.sos?.emergencyNumber
                            // A missing config section leaves the widget editable, visible and
                            // enabled.
                            canEdit = widgetsConfig.sos?.canEdit ?: true
                            visible = widgetsConfig.sos?.isVisible ?: true
                            isEnabled = widgetsConfig.sos?.isEnabled ?: true
                        }

                        WidgetType.SEND_QR -> {
                            autoSendQr = widgetsConfig.sendQR?.autosend
                            canEdit = widgetsConfig.sendQR?.canEdit ?: true
                            visible = widgetsConfig.sendQR?.isVisible ?: true
                            isEnabled = widgetsConfig.sendQR?.isEnabled ?: true
                        }

                        WidgetType.SEND_POSITION -> {
                            canEdit = widgetsConfig.sendLocation?.canEdit ?: true
                            visible = widgetsConfig.sendLocation?.isVisible ?: true
                            isEnabled = widgetsConfig.sendLocation?.isEnabled ?: true
                        }

                        WidgetType.STATUS -> {
                            canEdit = widgetsConfig.statuses?.canEdit ?: true
                            visible = widgetsConfig.statuses?.isVisible ?: true
                            isEnabled = widgetsConfig.statuses?.isEnabled ?: true
                            activeStatusName = widgetsConfig.statuses?.activeStatusName ?: ""
                            statusSets = widgetsConfig.statuses?.statusSets
                            statusTriggerOnce = widgetsConfig.statuses?.statusTriggerOnce
                        }

                        WidgetType.CHAT -> {
                            canEdit = widgetsConfig.chat?.canEdit ?: true
                            visible = widgetsConfig.chat?.isVisible ?: true
                            isEnabled = widgetsConfig.chat?.isEnabled ?: true
                            outgoingImagesQuality = widgetsConfig.chat?.outgoingImagesQuality
                            // Reads the unread count from the database for the chat widget.
                            chatUnreadMessages = chatDao.getUnreadMessagesCount()
                        }

                        WidgetType.BEACON -> {
                            canEdit = widgetsConfig.ble?.canEdit ?: true
                            visible = widgetsConfig.ble?.isVisible ?: true
                            isEnabled = widgetsConfig.ble?.isEnabled ?: true
                            bleid = widgetsConfig.ble?.bleid ?: ""
                            // A beacon status is set only while a BLE UUID is stored; otherwise it
                            // stays null.
                            beaconStatus =
                                if (preferences.getBleUUID().isNotEmpty()) preferences.getBleStatusToSend() else null
                        }

                        WidgetType.SEND_PHOTO -> {
                            canEdit = widgetsConfig.sendPhoto?.canEdit ?: true
                            visible = widgetsConfig.sendPhoto?.isVisible ?: true
                            isEnabled = widgetsConfig.sendPhoto?.isEnabled ?: true
                            photoQuality = widgetsConfig.sendPhoto?.photoQuality
                        }

                        WidgetType.SEND_IMAGE -> {
                            canEdit = widgetsConfig.sendImage?.canEdit ?: true
                            visible = widgetsConfig.sendImage?.isVisible ?: true
                            isEnabled = widgetsConfig.sendImage?.isEnabled ?: true
                            imageQuality = widgetsConfig.sendImage?.imageQuality
                            // The image gallery is scanned only for the extended widget, which
                            // avoids a MediaStore query for the compact one.
                            images = if (it.isExtended) queryImages() else null
                        }

                        else -> {

                        }
                    }
                }

            }
        }.filter {
            // Disabled widgets are dropped only after their config has been applied, since
            // isEnabled comes from that config.
            it.isEnabled
        }.sortedBy {
            // Widgets are returned in ascending position order, not stored order.
            it.position
        })
    }

}
