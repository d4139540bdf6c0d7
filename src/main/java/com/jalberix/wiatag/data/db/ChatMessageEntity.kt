/*
 * Room row for one chat message that can also be passed between Android components as a
 * Parcelable. writeToParcel and the nested Creator must handle the same fields in the same order.
 * Each nullable number is preceded by an int flag, 1 when present and 0 when null, while strings
 * rely on Parcel's own null handling.
 */
package com.jalberix.wiatag.data.db

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "message")
data class ChatMessageEntity(
	var blackBoxId: Long? = null,
	var direction: Int? = null,
	var time: Long? = null,
	var text: String? = null,
	var attachment: String? = null,
	var attachmentType: Int? = null,
	var state: Int? = ChatMessageState.NORMAL.value
) : Parcelable {
	/**
	 * Because it is declared outside the constructor, id is left out of equals, hashCode, copy and
	 * the parcel, so an object rebuilt from a parcel starts with id 0.
	 */
	@PrimaryKey(autoGenerate = true)
	var id: Long = 0
	
	override fun describeContents(): Int {
		return 0
	}
	
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.run {
			blackBoxId?.let {
				writeInt(1)
				writeLong(it)
			} ?: run {
				writeInt(0)
			}
			direction?.let {
				writeInt(1)
				writeInt(it)
			} ?: run {
				writeInt(0)
			}
			time?.let {
				writeInt(1)
				writeLong(it)
			} ?: run {
				writeInt(0)
			}
			writeString(text)
			writeString(attachment)
			attachmentType?.let {
				writeInt(1)
				writeInt(it)
			} ?: run {
				writeInt(0)
			}
			state?.let {
				writeInt(1)
				writeInt(it)
			} ?: run {
				writeInt(0)
			}
		}
	}

	class Creator: Parcelable.Creator<ChatMessageEntity> {
		override fun createFromParcel(source: Parcel): ChatMessageEntity {
			// Each flag read decides whether the next value is read, mirroring the write order
			// exactly.
			with(source) {
				val blackBoxId = if (readInt() != 0) readLong() else null
				val direction = if (readInt() != 0) readInt() else null
				val time = if (readInt() != 0) readLong() else null
				val text = readString()
				val attachment = readString()
				val attachmentType = if (readInt() != 0) readInt() else null
				val state = if (readInt() != 0) readInt() else null
				
				return ChatMessageEntity(blackBoxId, direction, time, text, attachment, attachmentType, state)
			}
		}
		
		override fun newArray(size: Int): Array<ChatMessageEntity?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, which Android looks up by that name.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<ChatMessageEntity> = Creator()
	}
}
