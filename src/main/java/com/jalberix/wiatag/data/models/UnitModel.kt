/*
 * Carries a unit's id, uid, psw, name and phone so Android can pass it between components inside a
 * Parcel. writeToParcel and createFromParcel move the fields one by one in the same order.
 */
package com.jalberix.wiatag.data.models

import android.os.Parcel
import android.os.Parcelable

data class UnitModel(var id: Long = -1, var uid: String, var psw: String = "", var name: String = "", var phone: String = ""):
    Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of these writes is the layout that createFromParcel reads back, so the two
        // must change together.
        parcel.writeLong(id)
        parcel.writeString(uid)
        parcel.writeString(psw)
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    companion object CREATOR : Parcelable.Creator<UnitModel> {
        override fun createFromParcel(parcel: Parcel): UnitModel {
            // The reads follow the write order exactly, and the !! throws if the parcel gives back
            // a null string.
            return UnitModel(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UnitModel?> {
            return arrayOfNulls(size)
        }
    }

}
