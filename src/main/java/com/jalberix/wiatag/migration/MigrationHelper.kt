/*
 * Converts settings saved in an older format into the current Config model. convertOldConfig reads
 * keys from a Gson JsonObject through the check* helpers and writes each one it finds into the
 * passed-in Config in place. It returns that same Config when at least one setting was applied,
 * and null otherwise. Schedule entries go through convertSchedules, which parses "HH:MM-HH:MM"
 * strings into Intervals in seconds and spreads them over the days set in a weekday bitmask. The
 * get*Widget builders make new widget objects from old flags, and the helper keeps no state
 * between calls.
 */
package com.jalberix.wiatag.migration

import com.google.gson.JsonObject
import com.jalberix.wiatag.OldUtils
import com.jalberix.wiatag.data.models.BeaconWidget
import com.jalberix.wiatag.data.models.ChatWidget
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.data.models.SendImageWidget
import com.jalberix.wiatag.data.models.SendLocationWidget
import com.jalberix.wiatag.data.models.SendPhotoWidget
import com.jalberix.wiatag.data.models.SendQrWidget
import com.jalberix.wiatag.data.models.SosWidget
import com.jalberix.wiatag.data.models.Status
import com.jalberix.wiatag.data.models.StatusesWidget
import com.jalberix.wiatag.data.models.WidgetsList
import com.jalberix.wiatag.utils.checkBoolean
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString
import com.jalberix.wiatag.utils.unionCrossedScheduleIntervals

class MigrationHelper {

    /**
     * Each entity adds one Interval to the list of every day in its bitmask. For example,
     * "08:00-12:30" with bits 0 and 2 set gives MONDAY and WEDNESDAY each Interval(28800, 45000).
     * Days named by no entity are absent from the map rather than mapped to an empty list.
     */
    fun convertSchedules(scheduleEntities: List<ScheduleEntity>): Map<DaysOfWeek, List<Interval>> {
        val result = mutableMapOf<DaysOfWeek, MutableList<Interval>>()
        scheduleEntities.forEach { scheduleEntity ->
            val intervals = convertTimeStringToInterval(scheduleEntity.time)

            convertWeekDaysBitsToDayList(scheduleEntity.weekDays)
                .forEach { dayOfWeek ->
                    if (result[dayOfWeek].isNullOrEmpty()) {
                        result[dayOfWeek] = mutableListOf(intervals)
                    } else {
                        result[dayOfWeek]?.add(intervals)
                    }
                }
        }
        // The grouped map is handed to unionCrossedScheduleIntervals, and its return value is the
        // method's result.
        return result.unionCrossedScheduleIntervals()
    }

    /**
     * The string must hold a start and an end separated by "-". With fewer than two parts,
     * indexing throws IndexOutOfBoundsException, and any parts after the second are ignored.
     */
    fun convertTimeStringToInterval(timeString: String): Interval =
        splitScheduleTimeString(timeString).let { splittedString ->
            Interval(convertTimeStringToSec(splittedString[0]), convertTimeStringToSec(splittedString[1]))
        }

    /**
     * "08:00-12:30" splits into ["08:00", "12:30"].
     */
    fun splitScheduleTimeString(timeString: String): List<String> = timeString.split("-")

    /**
     * Only the hour and minute fields count, so any seconds part is dropped. "23:59" gives 23*3600
     * + 59*60 = 86340. A non-numeric field throws NumberFormatException.
     */
    fun convertTimeStringToSec(timeString: String): Int =
        timeString.split(":".toRegex()).let { splittedString ->
            splittedString[0].toInt() * 60 * 60 + splittedString[1].toInt() * 60
        }

    /**
     * Bits 0 through 6 map to Monday through Sunday, so higher bits are ignored. The list keeps
     * bit order, Monday first.
     */
    fun convertWeekDaysBitsToDayList(weekDays: Int): List<DaysOfWeek> = mutableListOf<DaysOfWeek>().apply {
        (0..6).filter { OldUtils.isBitSet(weekDays, it) }.forEach { add(it.getCorrectDay()) }
    }

    /**
     * The else branch is never reached from convertWeekDaysBitsToDayList, because that method only
     * passes values from 0..6.
     */
    private fun Int.getCorrectDay(): DaysOfWeek = when (this) {
        0 -> DaysOfWeek.MONDAY
        1 -> DaysOfWeek.TUESDAY
        2 -> DaysOfWeek.WEDNESDAY
        3 -> DaysOfWeek.THURSDAY
        4 -> DaysOfWeek.FRIDAY
        5 -> DaysOfWeek.SATURDAY
        6 -> DaysOfWeek.SUNDAY
        else -> DaysOfWeek.MONDAY
    }

    // region widgets conversion
    fun getStatusWidget(statusList: List<StatusEntity>, currentStatus: Int, currentStatusValue: Int) =
        if (statusList.isEmpty()) StatusesWidget(isEnabled = true, isVisible = false)
        else
        {
            // When currentStatus is -1, the first entity still supplies statusSets, but the widget
            // is hidden and has no active name. An index past the end of the list, or past the end
            // of values, throws.
            val statusSelectedEntity = statusList[if (currentStatus != -1) currentStatus else 0]
            // For currentStatus = 1 and currentStatusValue = 0, activeStatusName is the second
            // entity's values[0]. An empty statusList returns early with an enabled but invisible
            // widget.
            StatusesWidget(
                isEnabled = true,
                isVisible = currentStatus != -1,
                activeStatusName = if (currentStatusValue != -1 && currentStatus != -1)
                    statusSelectedEntity.values[currentStatusValue] else null,
                statusSets = mapOf("available" to Status(statusSelectedEntity.nameParameter,
                    statusSelectedEntity.values))
            )
        }


    /**
     * A null or blank phone is stored as an empty string, so emergencyNumber is never null.
     */
    fun getSosWidget(visible: Boolean, phone: String?) =
        SosWidget(
            isVisible = visible,
            emergencyNumber = if (phone.isNullOrBlank()) "" else phone
        )

    /**
     * The raw quality is clamped to 0 or 1 by mapImageQuality.
     */
    fun getSendPhotoWidget(isVisible: Boolean, quality: Int) =
        SendPhotoWidget(
            isVisible = isVisible,
            photoQuality = mapImageQuality(quality)
        )

    fun getSendLocationWidget(visible: Boolean) =
        SendLocationWidget(
            isVisible = visible
        )

    fun getSendQRWidget(visible: Boolean, autosend: Boolean) =
        SendQrWidget(
            isVisible = visible,
            autosend = autosend
        )

    fun getChatWidget(visible: Boolean, imagesQuality: Int) =
        ChatWidget(
            isVisible = visible,
            outgoingImagesQuality = mapImageQuality(imagesQuality)
        )

    fun getSendImageWidget(isVisible: Boolean, quality: Int) =
        SendImageWidget(
            isVisible = isVisible,
            imageQuality = mapImageQuality(quality)
        )

    /**
     * bleId is passed through unchanged, and null is allowed.
     */
    fun getBleWidget(isVisible: Boolean, bleId: String?) =
        BeaconWidget(isVisible = isVisible, bleid = bleId)

    // endregion

    @Suppress("ComplexMethod")
    fun convertOldConfig(
        oldConfigJo: JsonObject,
        currentConfig: Config,
        logMsg: (String) -> Unit = {},
    ): Config? {
        // Set by every block that writes a setting read from the old JSON. It alone decides
        // whether the method returns the config or null.
        var needToUpdate = false

        // region system
        val useAdminPasswordSystem = oldConfigJo.checkBoolean("use_admin_password")
        if (useAdminPasswordSystem != null) {
            // With the admin password in use, can_turn_off_service decides, and a missing value
            // counts as true. Without the admin password, turning the service off is always
            // allowed.
            currentConfig.canTurnOffService = if (useAdminPasswordSystem) {
                oldConfigJo.checkBoolean("can_turn_off_service") ?: true
            } else {
                true
            }

            needToUpdate = true
        }
        // endregion system

        // region data sending
        val sendDataInRoaming = oldConfigJo.checkBoolean("send_data_in_roaming")
        if (sendDataInRoaming != null) {
            currentConfig.sendDataInRoaming = sendDataInRoaming
            needToUpdate = true
        }
        // endregion data sending

        // region data collection
        var dataCollectionTimeout: Int? = null
        // Both keys are read up front, but the timeout only matters when the mode key is present.
        val dataCollectionMode = oldConfigJo.checkInt("data_collection_mode")
        val dataCollectionTimeoutSetting = oldConfigJo.checkInt("data_collection_timeout")
        if (dataCollectionMode != null) {
            // Mode 1 takes the stored timeout times 60, so 10 becomes 600. Mode 1 with no timeout,
            // or any other mode, gives 5.
            dataCollectionTimeout = if (dataCollectionMode == 1) {
                dataCollectionTimeoutSetting?.let { it * 60 } ?: 5
            } else {
                5
            }
        }
        // endregion data collection

        // region data sending
        var dataSendingTimeout: Int? = null
        val dataSendingMode = oldConfigJo.checkInt("data_sending_mode")
        val dataSendingTimeoutSetting = oldConfigJo.checkInt("data_sending_timeout")
        if (dataSendingMode != null) {
            // Same rule as data collection: mode 1 scales the stored timeout by 60, and everything
            // else gives 5.
            dataSendingTimeout = if (dataSendingMode == 1) {
                dataSendingTimeoutSetting?.let { it * 60 } ?: 5
            } else {
                5
            }
        }
        // endregion data sending

        // region location source
        var locationSource: Int? = null
        val tranferLocationSource = oldConfigJo.checkInt("location_source")
        if (tranferLocationSource != null) {
            // old source 2 maps to new source 1, anything else to 2
            locationSource = if (tranferLocationSource == 2) 1 else 2
        }
        // endregion location source

        // region filtration
        val filtrationEnable = oldConfigJo.checkBoolean("enable_filtration")
        // Any one of these four settings switches the operation mode to 2 and makes sure a
        // CustomMode exists before fields are written into it.
        if (dataCollectionTimeout != null || dataSendingTimeout != null || locationSource != null || filtrationEnable != null) {
            if (currentConfig.operationMode == null) {
                currentConfig.operationMode = OperationMode(2, null, null)
            } else {
                // An existing OperationMode keeps its other fields; only mode is replaced.
                currentConfig.operationMode!!.mode = 2
            }

            if (currentConfig.operationMode!!.custom == null) {
                currentConfig.operationMode!!.custom = CustomMode()
            }

            if (dataCollectionTimeout != null) {
                // The Int timeouts are widened to Long for CustomMode.
                currentConfig.operationMode!!.custom!!.dataCollectionTimeout = dataCollectionTimeout.toLong()
            }

            if (dataSendingTimeout != null) {
                currentConfig.operationMode!!.custom!!.dataSendingTimeout = dataSendingTimeout.toLong()
            }

            if (locationSource != null) {
                currentConfig.operationMode!!.custom!!.locationSource = locationSource
            }

            val filtrationEnableSetting = oldConfigJo.checkBoolean("enable_filtration")
            if (filtrationEnableSetting != null) {
                // A false value leaves any existing Filtration as it is; only true creates or
                // updates one.
                if (filtrationEnableSetting) {
                    if (currentConfig.operationMode!!.custom?.filtration == null) {
                        currentConfig.operationMode!!.custom?.filtration = Filtration()
                    }
                    // Each limit present in the JSON sets its value and turns its enable flag on.
                    // Absent limits keep their earlier value and flag.
                    with(currentConfig.operationMode!!.custom?.filtration) {
                        val maxAccuracy = oldConfigJo.checkLong("filtration_max_accuracy")
                        if (maxAccuracy != null) {
                            this!!.maxAccuracyEnable = true
                            this.maxAccuracy = maxAccuracy
                        }

                        val minDistance = oldConfigJo.checkLong("filtration_min_distance")
                        if (minDistance != null) {
                            this!!.minDistanceEnable = true
                            this.minDistance = minDistance
                        }

                        val changeInSpeed = oldConfigJo.checkLong("filtration_change_in_speed")
                        if (changeInSpeed != null) {
                            this!!.changeInSpeedEnable = true
                            this.changeInSpeed = changeInSpeed
                        }

                        val changeInCourse = oldConfigJo.checkLong("filtration_change_in_course")
                        if (changeInCourse != null) {
                            this!!.changeInCourseEnable = true
                            this.changeInCourse = changeInCourse
                        }

                        val minTime = oldConfigJo.checkLong("filtration_min_time")
                        if (minTime != null) {
                            this!!.minTimeEnable = true
                            this.minTime = minTime
                        }
                    }
                }
            }

            needToUpdate = true
        }
        // endregion filtration

        // region schedule

        if (oldConfigJo.has("schedules") && !oldConfigJo["schedules"].isJsonNull) {
            // Any exception while reading or converting schedules is reported through logMsg, and
            // only if it has a message. The rest of the schedule region is then skipped, though a
            // Schedule created just before the failure stays on the config.
            try {
                val scheduleStr = oldConfigJo["schedules"].asJsonArray.toString()
                val schedulesList = OldPreferences.readSchedules(scheduleStr)

                if (currentConfig.schedule == null) {
                    currentConfig.schedule = Schedule()
                }

                // Replaces the whole existing schedule map rather than merging into it.
                currentConfig.schedule!!.schedules = convertSchedules(schedulesList)

                // scheduleIsOn changes only when work_by_schedule is present.
                val isScheduleOn = oldConfigJo.checkBoolean("work_by_schedule")
                if (isScheduleOn != null) {
                    currentConfig.schedule!!.scheduleIsOn = isScheduleOn
                }

                needToUpdate = true
            } catch (ex: Exception) {
                ex.message?.let { logMsg(it) }
            }
        }

        // endregion schedule

        if (currentConfig.widgetsList == null) {
            // Created whether or not any old key exists, so currentConfig can change even when the
            // method returns null. The chains below assume widgets and each widget entry are
            // non-null, and a null one throws NullPointerException.
            currentConfig.widgetsList = WidgetsList()
        }

        // region statuses
        if (oldConfigJo.has("statuses") && !oldConfigJo["statuses"].isJsonNull) {
            try {
                val statusesStr = oldConfigJo["statuses"].asJsonArray.toString()
                val statuses = OldPreferences.readStatuses(statusesStr)

                if (statuses.isNotEmpty()) {
                    // Always selects the first status set, with no active status value.
                    currentConfig.widgetsList!!.widgets!!.statuses =
                        getStatusWidget(statuses,
                            currentStatus = 0,
                            currentStatusValue = -1)

                    needToUpdate = true
                }
            } catch (ex: Exception) {
                ex.message?.let { logMsg(it) }
            }
        }
        // endregion statuses

        // region SOS
        val sosSetting = oldConfigJo.checkBoolean("enable_action_send_sos")

        if (sosSetting != null) {
            // Only isEnabled is set; visibility is left alone.
            currentConfig.widgetsList!!.widgets!!.sos!!.isEnabled = sosSetting

            val sosPhone = oldConfigJo.checkString("key_action_send_sos_phone")
            if (sosPhone != null) {
                currentConfig.widgetsList!!.widgets!!.sos!!.emergencyNumber = sosPhone
            }

            needToUpdate = true
        }
        // endregion SOS

        // region send photo

        val sendPhotoSetting = oldConfigJo.checkBoolean("enable_action_send_photo")
        if (sendPhotoSetting != null) {
            currentConfig.widgetsList!!.widgets!!.sendPhoto!!.isEnabled = sendPhotoSetting

            val photoQualityFetched = oldConfigJo.checkInt("photo_quality")
            if (photoQualityFetched != null) {
                // The quality is copied as stored, without the clamping that the get*Widget
                // builders apply.
                currentConfig.widgetsList!!.widgets!!.sendPhoto!!.photoQuality = photoQualityFetched
            }

            needToUpdate = true
        }
        // endregion send photo

        // region send image
        val sendPhotoSetting2 = oldConfigJo.checkBoolean("enable_action_send_photo")
        // Reads the same two keys as the send photo region, so the photo and image widgets end up
        // with matching values.
        if (sendPhotoSetting2 != null) {
            currentConfig.widgetsList!!.widgets!!.sendImage!!.isEnabled = sendPhotoSetting2

            val imageQuality = oldConfigJo.checkInt("photo_quality")
            if (imageQuality != null) {
                currentConfig.widgetsList!!.widgets!!.sendImage!!.imageQuality = imageQuality
            }

            needToUpdate = true
        }
        // endregion send image

        // region send location
        val sendPositionSetting = oldConfigJo.checkBoolean("enable_action_send_position")
        if (sendPositionSetting != null) {
            currentConfig.widgetsList!!.widgets!!.sendLocation!!.isEnabled = sendPositionSetting
        }
        // endregion send location

        // region send QR
        val sendQrSetting = oldConfigJo.checkBoolean("enable_action_send_qr")
        if (sendQrSetting != null) {
            currentConfig.widgetsList!!.widgets!!.sendQR!!.isEnabled = sendQrSetting

            // A true disable_send_qr_confirm turns autosend on.
            val sendQrAutosend = oldConfigJo.checkBoolean("disable_send_qr_confirm")
            if (sendQrAutosend != null) {
                currentConfig.widgetsList!!.widgets!!.sendQR!!.autosend = sendQrAutosend
            }

            needToUpdate = true
        }
        // endregion send QR

        // region chat
        val chatSetting = oldConfigJo.checkBoolean("KEY_CHAT_IS_ENABLED")
        if (chatSetting != null) {
            currentConfig.widgetsList!!.widgets!!.chat!!.isEnabled = chatSetting

            // Chat images reuse the photo_quality key.
            val outgoingImagesQuality = oldConfigJo.checkInt("photo_quality")
            if (outgoingImagesQuality != null) {
                currentConfig.widgetsList!!.widgets!!.chat!!.outgoingImagesQuality =
                    outgoingImagesQuality
            }

            needToUpdate = true
        }
        // endregion chat

        return if (needToUpdate) {
            // This is the same instance that was passed in, now updated.
            currentConfig
        } else {
            null
        }
    }

    /**
     * Clamps the quality into 0..1: -5 and 0 give 0, while 1 and 7 give 1.
     */
    private fun mapImageQuality(quality: Int) = when {
        quality <= -1 -> 0
        quality > 1 -> 1
        else -> quality
    }
}
