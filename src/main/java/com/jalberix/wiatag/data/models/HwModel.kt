/*
 * Immutable record pairing a hardware id and type name with a port.
 */
package com.jalberix.wiatag.data.models

data class HwModel(
    val hwId: Long,
    val hwTypeName: String,
    val hwPort: Int
)
