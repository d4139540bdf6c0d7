/*
 * Holds a unit's login values; host and port have defaults when left out.
 */
package com.jalberix.wiatag.domain.model

data class Credentials(
    var uid: String,
    var pass: String,
    var host: String = "",
    var port: Int = 20963
)
