package com.jalberix.wiatag.data

import android.content.Context
import com.google.gson.Gson
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger

class WiaTagRepositoryImpl constructor(
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val context: Context
) : WiaTagRepository {

    companion object

    override suspend fun getCurrentStatus(): Result<String> {
        // Gives an empty string when no status config is stored; only the first element of the
        // stored pair is returned.
        return Result.success(preferences.statusToSendConfig?.first ?: "")
    }

    override suspend fun setStatus(status: String, statusId: Int): Result<Any> {
        // Always reports success with whatever the setter returns; an exception from preferences
        // is thrown to the caller, not wrapped.
        return Result.success(preferences.setStatusToSendConfig(status, statusId))
    }

    override suspend fun setCurrentMapLayer(layer: Int): Result<Any> {
        return Result.success(preferences.setCurrentMapLayer(layer))
    }

    override suspend fun getCurrentMapLayer(): Result<Int> {
        return Result.success(preferences.getCurrentMapLayer())
    }

    // Saves the widget list from the screen into preferences and applies the changed
    // values to the stored config; a changed config is saved and sent.
    override suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean> {
        var configChanged = false
        // Read once and changed in place; every branch below edits this same object, and it is
        // saved only at the end.
        val config = preferences.getConfig(context)
        val list = widgets.map {
            // Only type, visibility, position and the extended flag go into the stored widget
            // list; the other screen fields reach the config alone.
            com.jalberix.wiatag.data.models.WidgetModel(
                it.widgetType.type,
                it.isVisible,
                it.position,
                it.isExtended
            )
        }
        // The widget list is stored even when no config value differs.
        preferences.setWidgets(list)
        // Types without a branch below are ignored. If a type appears twice, the later entry wins,
        // because each entry is compared against the already updated config.
        widgets.forEach { widget ->
            val widgetType = widget.widgetType.type
            if (widgetType == WidgetType.SEND_SOS.type) {
                // When the sos entry is missing, the read gives null, so any non-null widget value
                // sets the flag even though nothing is assigned.
                if (config.widgetsList?.widgets?.sos?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sos?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sos?.emergencyNumber != widget.emergencyNumber) {
                    config.widgetsList?.widgets?.sos?.emergencyNumber = widget.emergencyNumber
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_QR.type) {
                if (config.widgetsList?.widgets?.sendQR?.autosend != widget.autoSendQr) {
                    config.widgetsList?.widgets?.sendQR?.autosend = widget.autoSendQr
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sendQR?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendQR?.isVisible = widget.isVisible
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_POSITION.type) {
                if (config.widgetsList?.widgets?.sendLocation?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendLocation?.isVisible = widget.isVisible
                    configChanged = true
                }
            } else if (widgetType == WidgetType.BEACON.type) {
                if (config.widgetsList?.widgets?.ble?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.ble?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.ble?.bleid != widget.bleid) {
                    config.widgetsList?.widgets?.ble?.bleid = widget.bleid
                    configChanged = true
                }
            } else if (widgetType == WidgetType.STATUS.type) {
                if (config.widgetsList?.widgets?.statuses?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.statuses?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.statuses?.statusSets != widget.statusSets) {
                    config.widgetsList?.widgets?.statuses?.statusSets = widget.statusSets
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.statuses?.activeStatusName != widget.activeStatusName) {
                    config.widgetsList?.widgets?.statuses?.activeStatusName = widget.activeStatusName
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.statuses?.statusTriggerOnce != widget.statusTriggerOnce) {
                    config.widgetsList?.widgets?.statuses?.statusTriggerOnce = widget.statusTriggerOnce
                    configChanged = true

                    // a one-time status trigger drops the pending status
                    if (widget.statusTriggerOnce == true) {
                        preferences.setStatusToSendConfig("", -1)
                    }
                }
            } else if (widgetType == WidgetType.CHAT.type) {
                if (config.widgetsList?.widgets?.chat?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.chat?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.chat?.outgoingImagesQuality != widget.outgoingImagesQuality) {
                    config.widgetsList?.widgets?.chat?.outgoingImagesQuality = widget.outgoingImagesQuality
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_PHOTO.type) {
                if (config.widgetsList?.widgets?.sendPhoto?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendPhoto?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sendPhoto?.photoQuality != widget.photoQuality) {
                    config.widgetsList?.widgets?.sendPhoto?.photoQuality = widget.photoQuality
                    configChanged = true
                }
            } else if (widgetType == WidgetType.SEND_IMAGE.type) {
                if (config.widgetsList?.widgets?.sendImage?.isVisible != widget.isVisible) {
                    config.widgetsList?.widgets?.sendImage?.isVisible = widget.isVisible
                    configChanged = true
                }
                if (config.widgetsList?.widgets?.sendImage?.imageQuality != widget.imageQuality) {
                    config.widgetsList?.widgets?.sendImage?.imageQuality = widget.imageQuality
                    configChanged = true
                }
            }
        }
        // When every value matches, nothing is saved or sent.
        if (configChanged) {
            config.widgetsList!!.widgets = config.widgetsList?.widgets
            wiaTagLogger.log("saving config after widgets change")
            preferences.setConfig(context, config)
            // Logs the whole config as JSON, including values such as the emergency number.
            wiaTagLogger.log("config saved = " + Gson().toJson(config))
            wiaTagLogger.log("sending config after widgets change")
            sendConfig()
        }
        // Always true, whether or not the config changed.
        return Result.success(true)
    }
}
