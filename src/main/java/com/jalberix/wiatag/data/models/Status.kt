/*
 * paramName defaults to null; values is read-only and defaults to three strings.
 */
package com.jalberix.wiatag.data.models

data class Status(
    var paramName: String? = null,
    val values: List<String>? = listOf(
        "available",
        "busy",
        "away"
    )
)
