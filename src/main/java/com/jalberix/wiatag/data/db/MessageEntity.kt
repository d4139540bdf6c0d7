/*
 * Stores one row of the "events" table for a message: a location fix, cell tower values, text,
 * image path or parameter data, plus a sent flag. Every column except the flags is nullable, so
 * each message can leave the fields it doesn't use empty.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jalberix.wiatag.round

@Entity(tableName = "events")
data class MessageEntity (
    var type: Int? = MessageType.LOCATION_MESSAGE.value, // see MessageType for details
    var textValue: String? = null,
    var intValue: Int? = null,
    var paramName: String? = null,
    var paramsInJson: String? = null,

    var imagePath: String? = null,

    var isNeedToResize: Boolean? = null,

    var status: String? = null,
    var statusId: Int? = null,

    var latitude: Double? = null,
    var longitude: Double? = null,
    var altitude: Double? = null,
    var speed: Float? = null,
    var time: Long? = null,
    var horizontalAccuracy: Float? = null,
    var satellites: Int? = null,
    var bearing: Short? = null,

    var lbs_mcc: Int? = null,
    var lbs_mnc: Int? = null,
    var lbs_cid: Int? = null,
    var lbs_lac: Int? = null,

    var batteryLevel: Byte? = null,
    var isBeaconAvailable: Int? = null,
    var isSent: Boolean = false,
    var isMockLocation: Int = 0 //isMockLocation 0 - not Mock
) {
    /**
     * Declared in the body, so Room assigns it on insert and the data class equals, hashCode and
     * copy ignore it; it stays 0 until the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override fun toString(): String {
        // Accuracy and speed go through the imported round with 1, and a null value prints as
        // "null" through the safe call.
        return latitude.toString() + ", " +
                longitude + ", " +
                "acc=" + horizontalAccuracy?.round(1) + ", " +
                "b=" + batteryLevel + ", " +
                "mc=" + isMockLocation + ", " +
                "speed=" + speed?.round(1)
    }
}
