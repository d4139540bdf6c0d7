/*
 * The app-wide events, covering settings and errors, location service state, sent and new chat
 * messages, photo commands and BLE regions.
 */
package com.jalberix.wiatag.domain.event

/**
 * Events passed through [EventManager]; listeners match them by identity.
 */
enum class Event {
    SETTINGS_UPDATE,
    ERROR_UPDATED,
    LATEST_LOCATION_OBTAINED,
    LOCATION_SERVICE_STARTED,
    LOCATION_SERVICE_STOPPED,
    MESSAGE_SENT,
    NEW_CHAT_MESSAGE,
    TAKE_PHOTO_COMMAND_RECEIVED,
    BLE_CONFIG_CHANGED,
    BLE_ENTER_REGION,
    BLE_EXIT_REGION
}
