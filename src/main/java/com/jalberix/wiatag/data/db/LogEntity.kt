/*
 * Room row for one log line. It prints as its time in a fixed US-locale day, month and clock
 * format, followed by the message.
 */
package com.jalberix.wiatag.data.db

import java.text.SimpleDateFormat
import java.util.Locale

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "log")
data class LogEntity(
	var type: Int?,
	var message: String,
	var time: Long
) {
	@PrimaryKey(autoGenerate = true)
	var id: Long = 0
	
	@Override
	override fun toString(): String {
		val sdf = SimpleDateFormat("dd MMM HH:mm:ss", Locale.US)
		return sdf.format(time) + " : " + message
	}
}
