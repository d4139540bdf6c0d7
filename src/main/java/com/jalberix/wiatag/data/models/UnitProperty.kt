/*
 * Holds a unit's bleid, service switch-off flag, report interval and operator phone number. The
 * values either travel through an Android Parcel or leave as a JSON string with snake_case keys.
 */
package com.jalberix.wiatag.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject

data class UnitProperty(var bleid: String="", var canTurnOffSvc: Boolean=true, var updReportInterval: Int=5, var operatorPhoneNumber: String=""): Parcelable{

    override fun describeContents(): Int =0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.bleid)
        // The flag is stored as 1 or 0, and createFromParcel turns any nonzero int back into true.
        parcel.writeInt(if(this.canTurnOffSvc) 1 else 0)
        parcel.writeInt(this.updReportInterval)
        parcel.writeString(this.operatorPhoneNumber)
    }

    fun toJsonString(): String{
        val jsonObject = JsonObject()

        jsonObject.addProperty("bleid", this.bleid)
        jsonObject.addProperty("can_turn_off_svc", this.canTurnOffSvc)
        // The interval goes out as a JSON string, so the default 5 becomes "5" and not a number.
        jsonObject.addProperty("upd_report_interval", this.updReportInterval.toString())
        jsonObject.addProperty("op_ph_num", this.operatorPhoneNumber)

        // With the defaults this gives
        // {"bleid":"","can_turn_off_svc":true,"upd_report_interval":"5","op_ph_num":""}.
        return jsonObject.toString()
    }

    companion object CREATOR : Parcelable.Creator<UnitProperty> {
        override fun createFromParcel(parcel: Parcel): UnitProperty {
            return UnitProperty(
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UnitProperty?> {
            return arrayOfNulls(size)
        }
    }
}
