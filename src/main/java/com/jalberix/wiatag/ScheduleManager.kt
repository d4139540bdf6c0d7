/*
 * Asks the schedule receiver to set its next alarm, and checks whether the current time falls
 * inside any interval of the schedule stored in the config. isNowInSchedule reads its config
 * through the injected preferences field, so that field must be set before the call.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.receivers.ScheduleReceiver
import java.util.Calendar
import javax.inject.Inject

class ScheduleManager @Inject constructor(val context: Context)  {

    /**
     * Field-injected after construction, so calling isNowInSchedule before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferences: Preferences

    /**
     * Only sends the broadcast and leaves the alarm handling to the receiver's own code.
     */
    fun setScheduleAlarms() {
        Intent(context, ScheduleReceiver::class.java).apply {
            action = "action_set_next_alarm"
            context.sendBroadcast(this)
        }
    }

    fun isNowInSchedule(context: Context): Boolean {
        val currentTimeCalendar = Calendar.getInstance()
        val currentDate = Calendar.getInstance()
        val nowDate = Calendar.getInstance()

        // If the config has no schedule or no schedules map, the block is skipped and the method
        // returns false.
        preferences.getConfig(context).schedule?.schedules?.let {
            for ((key, value) in it) {
                value.forEach {
                    val dayOfWeek = key.intValue
                    // Interval bounds are seconds from the start of the day, so from = 30600 gives
                    // 30600 / 3600 = 8 hours and (30600 % 3600) / 60 = 30 minutes, which is 08:30.
                    val hoursStart = it.from / 3600
                    val minutesStart = (it.from % 3600) / 60
                    val hoursEnd = it.to / 3600
                    val minutesEnd = (it.to % 3600) / 60

                    val startTime: Calendar = ScheduleReceiver.initScheduleCalendar(
                        currentTimeCalendar,
                        dayOfWeek,
                        hoursStart,
                        minutesStart,
                        false
                    )
                    val endTime: Calendar = ScheduleReceiver.initScheduleCalendar(
                        currentTimeCalendar,
                        dayOfWeek,
                        hoursEnd,
                        minutesEnd,
                        false
                    )

                    // Both checks are strict, so a time exactly at the start or end of an interval
                    // does not count. The first matching interval ends the search.
                    if (currentTimeCalendar.after(startTime) && currentTimeCalendar.before(endTime)) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
