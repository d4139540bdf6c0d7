/*
 * Holds one selectable status (name, id and checked flag) and makes it Parcelable so it can be
 * passed in a Bundle or Intent.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.os.Parcel
import android.os.Parcelable

class StatusModel(
    val name: String,
    var id: Int,
    var isChecked: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as string, int, int, with the flag stored as 1 or 0; createFromParcel
     * reads them in the same order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(id)
        dest.writeInt(if (isChecked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<StatusModel> {
        override fun createFromParcel(source: Parcel): StatusModel {
            return StatusModel(
                source.readString()!!, source.readInt(), source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<StatusModel?> {
            return arrayOfNulls(size)
        }
    }

}
