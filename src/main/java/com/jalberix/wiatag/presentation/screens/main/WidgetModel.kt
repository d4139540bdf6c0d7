/*
 * Describes one widget: its kind, position, expanded and in-progress flags, plus mutable
 * per-widget settings such as status, photo quality and beacon data. The kind's integer code
 * indexes the ICONS and TITLE lists to give the widget's icon and title. Only the kind, position
 * and the two flags travel through a Parcel; every other property comes back with its initializer
 * value.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.Status

class WidgetModel(
    val widgetType: WidgetType,
    var position: Int = -1,
    var isExtended: Boolean = false,
    var isInProgress: Boolean = false
): Parcelable {


    /**
     * Builds from a stored integer code; a code with no matching constant makes fromInt throw
     * NoSuchElementException.
     */
    constructor(type: Int, position: Int, isExtended: Boolean) : this(
        widgetType = WidgetType.fromInt(type),
        position = position,
        isExtended = isExtended,
        isInProgress = false
    )

    var isEnabled = true
    var isVisible = true
    var photoQuality: Int? = 0
    var selectedStatusName: String? = ""
    var selectedStatusId: Int? = -1
    var activeStatusName: String? = ""
    var lastSendStatusName: String? = null
    var lastSendStatusTime: Long? = null

    var emergencyNumber: String? = null
    var canEdit: Boolean? = null
    var images: List<MediaStoreImage>? = null
    var chatUnreadMessages: Int? = 0
    var statusSets: Map<String, Status>? = mapOf()
    var statusTriggerOnce: Boolean? = false

    var imageQuality: Int? = 0

    var autoSendQr: Boolean? = true
    var outgoingImagesQuality: Int? = 0
    var beaconStatus: Int? = null
    var bleid: String? = ""

    //Widget List Section
    fun getTitle(context: Context): String {
        // Works only for types 0 to 7; UNDEFINED has type -1, which is out of range for the
        // eight-entry list.
        return context.getString(TITLE[widgetType.type])
    }

    fun getIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, ICONS[widgetType.type])
    }

    fun getIconResource(): Int = ICONS[widgetType.type]

    companion object {

        /**
         * Order must match the type codes: entry n serves the type whose code is n, so BEACON (7)
         * gets ic_widget_beacon.
         */
        val ICONS = listOf(
            R.drawable.ic_widget_sos,
            R.drawable.ic_widget_send_img,
            R.drawable.ic_widget_send_photo,
            R.drawable.ic_widget_send_qr,
            R.drawable.ic_widget_send_position,
            R.drawable.ic_widget_chat,
            R.drawable.ic_widget_status,
            R.drawable.ic_widget_beacon
        )


        /**
         * Indexed the same way as ICONS, so STATUS (6) maps to R.string.status.
         */
        val TITLE = listOf(
            R.string.send_sos,
            R.string.send_img,
            R.string.send_photo,
            R.string.send_qr,
            R.string.send_location,
            R.string.chat,
            R.string.status,
            R.string.beacon
        )

        enum class WidgetType(val type: Int) {
            UNDEFINED(-1),
            SEND_SOS(0),
            SEND_IMAGE(1),
            SEND_PHOTO(2),
            SEND_QR(3),
            SEND_POSITION(4),
            CHAT(5),
            STATUS(6),
            BEACON(7);

            companion object {
                /**
                 * Scans the constants in order; first throws NoSuchElementException when no code
                 * matches, as with fromInt(8).
                 */
                fun fromInt(value: Int) = values().first { it.type == value }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WidgetModel> {
            override fun createFromParcel(parcel: Parcel): WidgetModel {
                // Reads in the order writeToParcel writes: type name, position, then the two flags
                // as 1 or 0; valueOf throws if the stored name matches no constant.
                return WidgetModel(
                    WidgetType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<WidgetModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(widgetType.name)
        dest.writeInt(position)
        dest.writeInt(if (isExtended) 1 else 0)
        dest.writeInt(if (isInProgress) 1 else 0)
    }
}
