/*
 * Outcome of a link parse: success or failure.
 */
package com.jalberix.chat.linkpreview.transport

/**
 * Sent as the ResultReceiver code by its ordinal.
 */
enum class ResultStatus {
    SUCCESS, FAIL
}
