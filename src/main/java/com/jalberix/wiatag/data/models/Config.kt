package com.jalberix.wiatag.data.models

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wiatag.utils.checkBoolean
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString

/**
 * Wire model of the device configuration. "type" is a val that updateFromString never writes, and
 * updateFromString never writes "error" either, so both keep whatever the instance was built or
 * parsed with.
 */
data class Config(
    val type: String? = "cfg",
    var tm: Long,
    var canTurnOffService: Boolean? = true,
    var sendDataInRoaming: Boolean? = false,
    var operationMode: OperationMode? = OperationMode(),
    var schedule: Schedule? = Schedule(),
    var widgetsList: WidgetsList? = WidgetsList(),
    var error: Long? = null,
) {
    /**
     * Serialised with a plain Gson, without the Boolean adapter used in fromString. Gson leaves
     * out null properties by default, so a Config with error = null produces JSON with no "error"
     * key.
     */
    override fun toString(): String = Gson().toJson(this) ?: "{}"

    companion object {
        /**
         * Builds a new Config from a whole JSON document. Config has no no-argument constructor
         * because tm has no default, so Gson creates the instance without running the Kotlin
         * defaults. Keys missing from the input therefore come back as null (or 0 for tm), not as
         * "cfg", true, false or fresh section objects.
         */
        fun fromString(config: String): Config {
            val builder = GsonBuilder()
            // Boolean::class.javaObjectType is java.lang.Boolean, the type behind the nullable
            // Boolean? properties, so the adapter applies to those. Primitive boolean fields are
            // not routed through it.
            builder.registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
            val gson = builder.create()

            return gson.fromJson(config, object : TypeToken<Config?>() {}.type)
        }

        /**
         * Merges a partial JSON update into oldConfig in place and returns that same instance, so
         * every holder of the reference sees the changes. A key that is absent, or whose check
         * yields null, leaves the old value untouched. Each section is applied independently, and
         * a failure in one is logged and does not stop the others.
         */
        fun updateFromString(
            config: String,
            oldConfig: Config,
            logMsg: (message: String) -> Unit = {}
        ): Config {
            // Malformed JSON, or a top level that is not an object, throws here, outside every try
            // block. The exception reaches the caller and oldConfig is left unchanged.
            val jsonTree = JsonParser.parseString(config)
            val jsonObject = jsonTree.asJsonObject

            // "tm" acts as a gate. Without a usable "tm", the whole update is ignored and
            // oldConfig is returned untouched, even if other sections are present.
            if (jsonObject.checkLong("tm") == null) {
                return oldConfig
            }

            // Строчный разбор полей
            jsonObject.checkLong("tm")?.let {
                oldConfig.tm = it
            }

            jsonObject.checkBoolean("canTurnOffService")?.let {
                oldConfig.canTurnOffService = it
            }

            jsonObject.checkBoolean("sendDataInRoaming")?.let {
                oldConfig.sendDataInRoaming = it
            }

            jsonObject.checkBoolean("sendDataInRoaming")?.let {
                oldConfig.sendDataInRoaming = it
            }

            // A section that is present but JSON null counts as absent, and the existing values
            // are kept. A missing target object is created before any field is written, which is
            // why the !! accesses below cannot hit null.
            if (jsonObject.has("operationMode") && !jsonObject["operationMode"].isJsonNull) {
                try {
                    // A non-object value here, for example a string, throws inside the try. Only
                    // the rest of this section is skipped, and fields already assigned in it stay
                    // applied.
                    val operationModeObject = jsonObject["operationMode"].asJsonObject

                    if (oldConfig.operationMode == null) {
                        oldConfig.operationMode = OperationMode()
                    }

                    operationModeObject.checkInt("mode")?.let {
                        oldConfig.operationMode!!.mode = it
                    }

                    operationModeObject.checkBoolean("canSwitchMode")?.let {
                        oldConfig.operationMode!!.canSwitchMode = it
                    }

                    operationModeObject.checkBoolean("canSwitchMode")?.let {
                        oldConfig.operationMode!!.canSwitchMode = it
                    }

                    // The same create-if-missing rule applies one level deeper. A "custom" key
                    // that is present but null keeps the current custom mode as it is.
                    if (operationModeObject.has("custom") && !operationModeObject["custom"].isJsonNull) {
                        val operationModeCustomObject =
                            operationModeObject["custom"].asJsonObject

                        if (oldConfig.operationMode!!.custom == null) {
                            oldConfig.operationMode!!.custom = CustomMode()
                        }

                        operationModeCustomObject.checkLong("dataCollectionTimeout")?.let {
                            oldConfig.operationMode!!.custom!!.dataCollectionTimeout = it
                        }

                        operationModeCustomObject.checkLong("dataSendingTimeout")?.let {
                            oldConfig.operationMode!!.custom!!.dataSendingTimeout = it
                        }

                        operationModeCustomObject.checkLong("heartbeatTimeout")?.let {
                            oldConfig.operationMode!!.custom!!.heartbeatTimeout = it
                        }

                        operationModeCustomObject.checkBoolean("heartbeatEnable")?.let {
                            oldConfig.operationMode!!.custom!!.heartbeatEnable = it
                        }

                        operationModeCustomObject.checkInt("locationSource")?.let {
                            oldConfig.operationMode!!.custom!!.locationSource = it
                        }

                        // The filtration fields are merged one by one. A payload that carries only
                        // "minTime" changes only minTime and its neighbours keep their values.
                        if (operationModeCustomObject.has("filtration") && !operationModeCustomObject["filtration"].isJsonNull) {
                            val filtrationObject =
                                operationModeCustomObject["filtration"].asJsonObject

                            if (oldConfig.operationMode!!.custom!!.filtration == null) {
                                oldConfig.operationMode!!.custom!!.filtration = Filtration()
                            }

                            filtrationObject.checkLong("minTime")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.minTime = it
                            }

                            filtrationObject.checkBoolean("minTimeEnable")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.minTimeEnable = it
                            }

                            filtrationObject.checkLong("changeInCourse")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.changeInCourse = it
                            }

                            filtrationObject.checkBoolean("changeInCourseEnable")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.changeInCourseEnable =
                                    it
                            }

                            filtrationObject.checkLong("changeInSpeed")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.changeInSpeed = it
                            }

                            filtrationObject.checkBoolean("changeInSpeedEnable")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.changeInSpeedEnable =
                                    it
                            }

                            filtrationObject.checkLong("minDistance")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.minDistance = it
                            }

                            filtrationObject.checkBoolean("minDistanceEnable")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.minDistanceEnable =
                                    it
                            }

                            filtrationObject.checkLong("maxAccuracy")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.maxAccuracy = it
                            }

                            filtrationObject.checkBoolean("maxAccuracyEnable")?.let {
                                oldConfig.operationMode!!.custom!!.filtration!!.maxAccuracyEnable =
                                    it
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions without a message are only printed and never reach logMsg.
                    e.printStackTrace()
                    e.message?.let {
                        logMsg(it)
                    }
                }
            }

            // If "schedule" is a non-object value, the exception is caught here. The
            // operation-mode changes above are already applied and are not rolled back.
            if (jsonObject.has("schedule") && !jsonObject["schedule"].isJsonNull) {
                try {
                    val scheduleObject = jsonObject["schedule"].asJsonObject

                    if (oldConfig.schedule == null) {
                        oldConfig.schedule = Schedule()
                    }

                    scheduleObject.checkBoolean("canManage")?.let {
                        oldConfig.schedule!!.canManage = it
                    }

                    scheduleObject.checkBoolean("scheduleIsOn")?.let {
                        oldConfig.schedule!!.scheduleIsOn = it
                    }

                    // The "schedules" list is replaced as a whole, not merged. The full schedule
                    // object is decoded again as a Schedule and only its schedules field is taken.
                    // Only has() is checked, so an explicit null still goes through decoding and
                    // its result is assigned. This decoder has no Boolean adapter registered.
                    if (scheduleObject.has("schedules")) {
                        val schedules: Schedule =
                            GsonBuilder().create().fromJson(scheduleObject.toString(), object : TypeToken<Schedule?>() {}.type)
                        oldConfig.schedule!!.schedules = schedules.schedules
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message?.let {
                        logMsg(it)
                    }
                }
            }

            // The widgets are nested in two levels of try blocks. A bad "widgets" value is caught
            // by the outer block, while each widget below has its own block, so one malformed
            // widget does not stop the ones after it.
            if (jsonObject.has("widgetsList") && !jsonObject["widgetsList"].isJsonNull) {
                try {
                    val widgetsListObject = jsonObject["widgetsList"].asJsonObject

                    if (oldConfig.widgetsList == null) {
                        oldConfig.widgetsList = WidgetsList()
                    }

                    widgetsListObject.checkBoolean("canManage")?.let {
                        oldConfig.widgetsList!!.canManage = it
                    }

                    if (widgetsListObject.has("widgets") && !widgetsListObject["widgets"].isJsonNull) {

                        val widgetsObject = widgetsListObject["widgets"].asJsonObject

                        // The Widgets container is created on first use, so an update that names a
                        // single widget works even when the old config had no widgets at all.
                        if (oldConfig.widgetsList!!.widgets == null) {
                            oldConfig.widgetsList!!.widgets = Widgets()
                        }

                        // Слой StatusesWidget
                        if (widgetsObject.has("statuses") && !widgetsObject["statuses"].isJsonNull) {
                            try {
                                val statusesWidgetObject =
                                    widgetsObject["statuses"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.statuses == null) {
                                    oldConfig.widgetsList!!.widgets!!.statuses = StatusesWidget()
                                }

                                statusesWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.statuses!!.canEdit = it
                                }

                                // The JSON key "isEnabled" maps to the property enabled, and
                                // "isVisible" maps to visible. The same mapping holds for every
                                // widget below.
                                statusesWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.statuses!!.isEnabled = it
                                }

                                statusesWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.statuses!!.isVisible = it
                                }

                                statusesWidgetObject.checkString("activeStatusName")?.let {
                                    oldConfig.widgetsList!!.widgets!!.statuses!!.activeStatusName =
                                        it
                                }

                                statusesWidgetObject.checkBoolean("statusTriggerOnce")?.let {
                                    oldConfig.widgetsList!!.widgets!!.statuses!!.statusTriggerOnce =
                                        it
                                }

                                // statusSets is replaced wholesale, in the same way as the
                                // schedules list. The whole statuses object is decoded again with
                                // a plain Gson and only statusSets is kept. Only has() is checked,
                                // so an explicit null is decoded and assigned.
                                if (statusesWidgetObject.has("statusSets")) {
                                    val statusSets: StatusesWidget =
                                        GsonBuilder().create().fromJson(statusesWidgetObject.toString(), object : TypeToken<StatusesWidget?>() {}.type)
                                    oldConfig.widgetsList!!.widgets!!.statuses!!.statusSets = statusSets.statusSets
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой ActualDataWidget
                        if (widgetsObject.has("actualData") && !widgetsObject["actualData"].isJsonNull) {
                            try {
                                val actualDataWidgetObject =
                                    widgetsObject["actualData"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.actualData == null) {
                                    oldConfig.widgetsList!!.widgets!!.actualData = ActualDataWidget()
                                }

                                actualDataWidgetObject.checkBoolean("showLastMsgTime")?.let {
                                    oldConfig.widgetsList!!.widgets!!.actualData!!.showLastMsgTime =
                                        it
                                }

                                actualDataWidgetObject.checkBoolean("showAltitude")?.let {
                                    oldConfig.widgetsList!!.widgets!!.actualData!!.showAltitude = it
                                }

                                actualDataWidgetObject.checkBoolean("showAccuracy")?.let {
                                    oldConfig.widgetsList!!.widgets!!.actualData!!.showAccuracy =
                                        it
                                }

                                actualDataWidgetObject.checkBoolean("showSpeed")?.let {
                                    oldConfig.widgetsList!!.widgets!!.actualData!!.showSpeed = it
                                }

                                actualDataWidgetObject.checkBoolean("showCourse")?.let {
                                    oldConfig.widgetsList!!.widgets!!.actualData!!.showCourse = it
                                }

                                actualDataWidgetObject.checkBoolean("showLocation")?.let {
                                    oldConfig.widgetsList!!.widgets!!.actualData!!.showLocation = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой BeaconWidget
                        if (widgetsObject.has("ble") && !widgetsObject["ble"].isJsonNull) {
                            try {
                                val bleWidgetObject = widgetsObject["ble"].asJsonObject

                                // The widget is created only when a "ble" object arrives. Configs
                                // that never receive one keep ble as it was, including null.
                                if (oldConfig.widgetsList!!.widgets!!.ble == null) {
                                    oldConfig.widgetsList!!.widgets!!.ble = BeaconWidget()
                                }

                                bleWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.ble!!.canEdit = it
                                }

                                bleWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.ble!!.isEnabled = it
                                }

                                bleWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.ble!!.isVisible = it
                                }

                                bleWidgetObject.checkString("bleid")?.let {
                                    oldConfig.widgetsList!!.widgets!!.ble!!.bleid = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой SOSWidget
                        if (widgetsObject.has("sos") && !widgetsObject["sos"].isJsonNull) {
                            try {
                                val sosWidgetObject = widgetsObject["sos"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.sos == null) {
                                    oldConfig.widgetsList!!.widgets!!.sos = SosWidget()
                                }

                                sosWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sos!!.canEdit = it
                                }

                                sosWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sos!!.isEnabled = it
                                }

                                sosWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sos!!.isVisible = it
                                }

                                sosWidgetObject.checkString("emergencyNumber")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sos!!.emergencyNumber = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой ChatWidget
                        if (widgetsObject.has("chat") && !widgetsObject["chat"].isJsonNull) {
                            try {
                                val chatWidgetObject = widgetsObject["chat"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.chat == null) {
                                    oldConfig.widgetsList!!.widgets!!.chat = ChatWidget()
                                }

                                chatWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.chat!!.canEdit = it
                                }

                                chatWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.chat!!.isEnabled = it
                                }

                                chatWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.chat!!.isVisible = it
                                }

                                // The value is stored exactly as received, with no range check.
                                chatWidgetObject.checkInt("outgoingImagesQuality")?.let {
                                    oldConfig.widgetsList!!.widgets!!.chat!!.outgoingImagesQuality =
                                        it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой SendImageWidget
                        if (widgetsObject.has("sendImage") && !widgetsObject["sendImage"].isJsonNull) {
                            try {
                                val sendImageWidgetObject =
                                    widgetsObject["sendImage"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.sendImage == null) {
                                    oldConfig.widgetsList!!.widgets!!.sendImage = SendImageWidget()
                                }

                                sendImageWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendImage!!.canEdit = it
                                }

                                sendImageWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendImage!!.isEnabled = it
                                }

                                sendImageWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendImage!!.isVisible = it
                                }

                                // The value is stored without clamping or validation.
                                sendImageWidgetObject.checkInt("imageQuality")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendImage!!.imageQuality = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой SendPhotoWidget
                        if (widgetsObject.has("sendPhoto") && !widgetsObject["sendPhoto"].isJsonNull) {
                            try {
                                val sendPhotoWidgetObject =
                                    widgetsObject["sendPhoto"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.sendPhoto == null) {
                                    oldConfig.widgetsList!!.widgets!!.sendPhoto = SendPhotoWidget()
                                }

                                sendPhotoWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendPhoto!!.canEdit = it
                                }

                                sendPhotoWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendPhoto!!.isEnabled = it
                                }

                                sendPhotoWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendPhoto!!.isVisible = it
                                }

                                // The value is stored without clamping or validation.
                                sendPhotoWidgetObject.checkInt("photoQuality")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendPhoto!!.photoQuality = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой SendLocationWidget
                        if (widgetsObject.has("sendLocation") && !widgetsObject["sendLocation"].isJsonNull) {
                            try {
                                val sendLocationWidgetObject =
                                    widgetsObject["sendLocation"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.sendLocation == null) {
                                    oldConfig.widgetsList!!.widgets!!.sendLocation =
                                        SendLocationWidget()
                                }

                                sendLocationWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendLocation!!.canEdit = it
                                }

                                sendLocationWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendLocation!!.isEnabled = it
                                }

                                sendLocationWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendLocation!!.isVisible = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }

                        // Слой SendQRWidget
                        if (widgetsObject.has("sendQR") && !widgetsObject["sendQR"].isJsonNull) {
                            try {
                                val sendQRWidgetObject =
                                    widgetsObject["sendQR"].asJsonObject

                                if (oldConfig.widgetsList!!.widgets!!.sendQR == null) {
                                    oldConfig.widgetsList!!.widgets!!.sendQR =
                                        SendQrWidget()
                                }

                                sendQRWidgetObject.checkBoolean("canEdit")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendQR!!.canEdit = it
                                }

                                sendQRWidgetObject.checkBoolean("isEnabled")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendQR!!.isEnabled = it
                                }

                                // "autosend" exists only on the QR widget and is merged like the
                                // other flags.
                                sendQRWidgetObject.checkBoolean("autosend")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendQR!!.autosend = it
                                }

                                sendQRWidgetObject.checkBoolean("isVisible")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendQR!!.isVisible = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let {
                                    logMsg(it)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message?.let {
                        logMsg(it)
                    }
                }
            }

            // The same instance passed in is returned, never a copy.
            return oldConfig
        }
    }
}

fun List<Interval>.toIntervalString(): String {
    var intervals = " "
    forEach {
        // Seconds of day become hours:minutes without zero padding, e.g. 34200 gives 9:30.
        intervals += (it.from / 3600).toString() + ":" + it.from % 3600 / 60 + "-" +
                it.to / 3600 + ":" + it.to % 3600 / 60 + "; "
    }

    return intervals
}
