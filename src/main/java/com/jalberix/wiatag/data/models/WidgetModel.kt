/*
 * Describes one widget's type, visibility, position and extended state. The int constructor maps a
 * stored numeric code to its WidgetType.
 */
package com.jalberix.wiatag.data.models

class WidgetModel(
    val widgetType: Companion.WidgetType,
    var isVisible: Boolean = true,
    var position: Int = -1,
    var isExtended:Boolean = false
) {

    constructor(type: Int, isVisible: Boolean, position: Int, isExtended:Boolean = false) : this(Companion.WidgetType.fromInt(type), isVisible, position, isExtended)

    companion object {
        enum class WidgetType(val type: Int) {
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
                 * This throws NoSuchElementException when no type matches, so fromInt(8) fails and
                 * fromInt(6) gives STATUS.
                 */
                fun fromInt(value: Int) = values().first { it.type == value }
            }
        }
    }

}
