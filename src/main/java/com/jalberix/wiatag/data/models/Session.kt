package com.jalberix.wiatag.data.models

/**
 * A signed-in API session: the session id, the gateway address units report to, the user's id
 * and the server's base URL (may be "").
 */
data class Session(
    val sid: String,
    val hwIp: String,
    val userId: Long,
    val baseUrl: String
)
