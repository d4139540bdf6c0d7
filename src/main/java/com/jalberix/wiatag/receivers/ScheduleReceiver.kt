/*
 * Keeps location tracking in line with a weekly schedule by re-arming one alarm after another.
 * Each alarm broadcast reaches onReceive, which starts or stops LocationTrackingService according
 * to the action the alarm carries. setNextAlarm then finds the nearest start or end boundary with
 * getNextScheduleTriggerTime and initScheduleCalendar, writes the matching action back into the
 * intent and schedules it again. Only one alarm is pending at a time, because the earlier
 * PendingIntent is cancelled before a new one is set.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class ScheduleReceiver : Hilt_ScheduleReceiver() {
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        // Calling through to the generated Hilt base injects preferences and wiaTagLogger; without
        // it the lateinit fields would throw on first read.
        super.onReceive(context, intent)
        val isShouldSetNextAlarm = scheduleIsTurnedOn(
            preferences,
            context,
        )
        if (isShouldSetNextAlarm) {
            when (intent.action) {
                ACTION_SCHEDULE_START -> {
                    LocationTrackingService.start(context, 8)
                }
                ACTION_SCHEDULE_STOP -> {
                    // A schedule stop is skipped while the stored command-interval deadline is
                    // still ahead, so the running service is left alone until then.
                    if (serviceWillBeStoppedByCommandInterval().not()) {
                        LocationTrackingService.stop(
                            context, "STOP_BY_SCHEDULE",
                        )
                    }
                }
            }
        }
        // Runs even when the schedule check fails, so the old alarm is always cancelled and
        // re-armed only if the schedule is on.
        setNextAlarm(context, intent)
    }

    private fun serviceWillBeStoppedByCommandInterval(): Boolean {
        val timeToStopByCommandInterval = preferences.timeToStopByCommandInterval
        val currentTime = System.currentTimeMillis()
        // A stored value of zero or any past time gives false, which lets the schedule stop go
        // ahead.
        return currentTime < timeToStopByCommandInterval
    }

    private fun setNextAlarm(context: Context, intent: Intent) {
        val config = preferences.getConfig(context)
        val schedule = config.schedule
        val currentTimeCalendar = Calendar.getInstance()
        val nextScheduleTriggerTimeResult = getNextScheduleTriggerTime(schedule, currentTimeCalendar)
        val triggerTime = nextScheduleTriggerTimeResult.first
        val isItStartAction = nextScheduleTriggerTimeResult.second

        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The incoming intent is reused with its action rewritten, so the next broadcast tells
        // onReceive whether that boundary is a start or an end.
        intent.action = if (isItStartAction) ACTION_SCHEDULE_START else ACTION_SCHEDULE_STOP
        val alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
        // Cancelling the matching PendingIntent first clears any earlier alarm, so a schedule that
        // is switched off leaves nothing pending.
        stopSchedule(alarmManager = alarmMgr, alarmIntent = alarmIntent)
        if (schedule?.scheduleIsOn == true) {
            // With no intervals both times stay -1 and the result is (-1, false); this check keeps
            // that result from being scheduled.
            if (triggerTime > 0) {
                alarmMgr.setAlarmClock(AlarmManager.AlarmClockInfo(triggerTime, alarmIntent), alarmIntent)
            }
        }
    }

    private fun stopSchedule(alarmManager: AlarmManager, alarmIntent: PendingIntent) {
        alarmManager.cancel(alarmIntent)
    }

    /**
     * Scans every interval of every day and keeps the earliest upcoming start and the earliest
     * upcoming end; whichever comes sooner decides the action. Example: at Monday 10:00 with a
     * Monday 09:00 to 17:00 interval, the start moves to next Monday 09:00 while the end stays at
     * today 17:00, so the result is (today 17:00, false).
     */
    fun getNextScheduleTriggerTime(
        schedule: Schedule?,
        currentTimeCalendar: Calendar,
    ): Pair<Long, Boolean> {
        var nextStartTimeMillis = -1L
        var nextEndTimeMillis = -1L
        schedule?.schedules?.let { schedulesMap ->
            schedulesMap.forEach { (day, schedules) ->
                schedules.forEach {
                    val dayOfWeek = day.intValue
                    // from and to are seconds since midnight: 30600 / 3600 = 8 and 30600 % 3600 /
                    // 60 = 30, which gives 08:30.
                    val startHour = it.from / 3600
                    val startMinute = it.from % 3600 / 60
                    val endHour = it.to / 3600
                    val endMinute = it.to % 3600 / 60
                    val startCalendar = initScheduleCalendar(
                        currentTimeCalendar = currentTimeCalendar,
                        dayOfWeek = dayOfWeek,
                        hour = startHour,
                        minute = startMinute,
                        isMoveToNextWeek = true,
                    )
                    val startMillis = startCalendar.timeInMillis
                    if (nextStartTimeMillis == -1L || startMillis < nextStartTimeMillis) {
                        nextStartTimeMillis = startMillis
                    }
                    val endCalendar = initScheduleCalendar(
                        currentTimeCalendar = currentTimeCalendar,
                        dayOfWeek = dayOfWeek,
                        hour = endHour,
                        minute = endMinute,
                        isMoveToNextWeek = true,
                    )
                    val endMillis = endCalendar.timeInMillis
                    if (nextEndTimeMillis == -1L || endMillis < nextEndTimeMillis) {
                        nextEndTimeMillis = endMillis
                    }
                }
            }
        }
        return if (nextStartTimeMillis < nextEndTimeMillis) {
            nextStartTimeMillis to true
        } else {
            nextEndTimeMillis to false
        }
    }

    companion object {
        const val ACTION_SCHEDULE_START = "action_schedule_start"
        const val ACTION_SET_NEXT_ALARM = "action_set_next_alarm"
        const val ACTION_SCHEDULE_STOP = "action_schedule_stop"

        /**
         * Puts the given weekday and time into the current week of the month on a fresh calendar,
         * with seconds and milliseconds zeroed. When that moment already lies before
         * currentTimeCalendar and isMoveToNextWeek is set, it moves one week ahead.
         */
        fun initScheduleCalendar(
            currentTimeCalendar: Calendar,
            dayOfWeek: Int,
            hour: Int,
            minute: Int,
            isMoveToNextWeek: Boolean,
        ): Calendar {
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_WEEK] = dayOfWeek
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            calendar[Calendar.WEEK_OF_MONTH] = currentTimeCalendar[Calendar.WEEK_OF_MONTH]
            if (calendar.before(currentTimeCalendar) && isMoveToNextWeek) {
                calendar.add(Calendar.WEEK_OF_MONTH, 1)
            }
            return calendar
        }
    }
}
