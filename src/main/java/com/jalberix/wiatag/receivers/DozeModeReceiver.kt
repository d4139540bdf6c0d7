/*
 * Reacts to the idle-mode change broadcast by reading PowerManager's current state rather than
 * anything in the intent, then either arms or cancels one alarm. The alarm's PendingIntent is
 * rebuilt the same way in both paths, so a cancel matches the alarm that was set. Preferences
 * decide only whether to arm; cancelling on leaving Doze is unconditional.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Registered at runtime for ACTION_DEVICE_IDLE_MODE_CHANGED while tracking. When the device goes
 * into Doze with tracking meant to be on, it arms an alarm clock that fires "action_start" at
 * WakeAfterDozeReceiver, which restarts tracking (code 2). An alarm clock also takes the device
 * out of Doze, so each entry into Doze arms one alarm. Leaving Doze cancels it.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class DozeModeReceiver : Hilt_DozeModeReceiver() {

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms, so the alarm fires five minutes after Doze is entered.
         */
        const val DOZE_WAKE_UP_DELAY_MILLIS = 5 * 60 * 1000L
    }

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Idle mode and its broadcast exist only from Android M on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        if (intent.action != PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED) return
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isDeviceIdleMode) {
            wiaTagLogger.log("device entered doze mode")
            // Armed only when tracking is meant to be on, so an untracked device is not woken.
            if (preferences.isServiceShouldBeRunning) setDozeAlarm(context)
        } else {
            wiaTagLogger.log("device left doze mode")
            cancelDozeAlarm(context)
        }
    }

    private fun setDozeAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = wakeAfterDozePendingIntent(context)
        // setAlarmClock is delivered even in Doze; the same PendingIntent serves as both the alarm
        // and the clock's show intent.
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(System.currentTimeMillis() + DOZE_WAKE_UP_DELAY_MILLIS, intent),
            intent
        )
    }

    /**
     * Uses no injected field: AlarmsHelper calls it on an instance it built itself.
     */
    fun cancelDozeAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // cancel matches by request code, action and component, which wakeAfterDozePendingIntent
        // always builds the same way.
        alarmManager.cancel(wakeAfterDozePendingIntent(context))
    }

    /**
     * One PendingIntent for request code 0 is reused with FLAG_UPDATE_CURRENT, so re-arming
     * replaces the earlier alarm instead of adding another.
     */
    private fun wakeAfterDozePendingIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context, 0,
            Intent().apply {
                action = WakeAfterDozeReceiver.ACTION_START
                setClass(context, WakeAfterDozeReceiver::class.java)
            }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
