/*
 * Schedules and cancels a repeating service check, one-shot heartbeat and heartbeat-check alarms,
 * a lite-mode alarm and a stop-service alarm. Each alarm is a PendingIntent broadcast aimed at one
 * receiver class by action and class name. The same receiver instances are also registered with
 * LocalBroadcastManager under those actions, and the doze receiver is registered with the system
 * for idle-mode changes. The check, lite-mode and stop intents are built in init; the heartbeat
 * ones are built on each set call. The set methods first clear what an earlier call left, and the
 * cancel methods swallow exceptions from unregistering.
 */
package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class AlarmsHelper(
    val context: Context,
) {
    /**
     * Built once in init and reused for every schedule and cancel, so AlarmManager can match it
     * when cancelAlarms runs.
     */
    private var checkServiceAlarmIntent: PendingIntent
    lateinit var wakeAfterDozeReceiver: WakeAfterDozeReceiver
    private lateinit var checkServiceReceiver: CheckServiceReceiver
    /**
     * Null until the first setHeartBeatAlarm; replaced on each call.
     */
    private var heartBeatAlarmIntent: PendingIntent? = null
    private lateinit var heartBeatReceiver: HeartBeatReceiver
    private var heartBeatCheckerAlarmIntent: PendingIntent? = null
    private lateinit var heartBeatCheckerReceiver: HeartBeatCheckerReceiver
    lateinit var dozeModeReceiver: DozeModeReceiver
    private lateinit var liteModeAlarmIntent: PendingIntent
    private lateinit var liteModeReceiver: LiteModeReceiver
    /**
     * A var because cancelStopServiceByCommandDurationAlarm cancels it and leaves it unusable, so
     * setStopServiceByCommandDurationAlarm builds a new one.
     */
    private var stopServiceByCommandDurationAlarmIntent: PendingIntent
    private lateinit var stopServiceByCommandDurationReceiver: StopServiceByCommandDurationReceiver

    init {
        this.dozeModeReceiver = DozeModeReceiver()
        this.wakeAfterDozeReceiver = WakeAfterDozeReceiver()
        this.checkServiceReceiver = CheckServiceReceiver()
        this.heartBeatReceiver = HeartBeatReceiver()
        this.heartBeatCheckerReceiver = HeartBeatCheckerReceiver()
        this.liteModeReceiver = LiteModeReceiver()
        // Every pending intent here uses request code 0; they stay distinct because their actions
        // and target classes differ, and those are what PendingIntent matching compares.
        checkServiceAlarmIntent = PendingIntent.getBroadcast(
            context, 0,
            Intent().apply {
                action = "action_check_service"
                setClass(context, CheckServiceReceiver::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )

        stopServiceByCommandDurationReceiver = StopServiceByCommandDurationReceiver()
        this.stopServiceByCommandDurationAlarmIntent = getStopServiceByCommandDurationPendingIntent()

        liteModeAlarmIntent = PendingIntent.getBroadcast(
            context, 0,
            Intent().apply {
                action = "action_start_lite_mode"
                setClass(context, LiteModeReceiver::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun cancelStopServiceByCommandDurationAlarm() {
        try {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(stopServiceByCommandDurationReceiver)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(stopServiceByCommandDurationAlarmIntent)
        } catch (ex: Exception) {

        }
        // Cancelled outside the try, so the intent is invalidated even when unregistering throws.
        stopServiceByCommandDurationAlarmIntent.cancel()
    }

    fun setStopServiceByCommandDurationAlarm(intervalSeconds: Long) {
        // Clears the previous alarm and registration first, so repeated calls leave one alarm and
        // one local registration.
        cancelStopServiceByCommandDurationAlarm()
        this.stopServiceByCommandDurationAlarmIntent = getStopServiceByCommandDurationPendingIntent()
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                stopServiceByCommandDurationReceiver,
                IntentFilter("action_stop_service_by_command_duration")
            )
        setAlarm(context, intervalSeconds, this.stopServiceByCommandDurationAlarmIntent)
    }

    private fun getStopServiceByCommandDurationPendingIntent(): PendingIntent =
        PendingIntent.getBroadcast(
            context, 0,
            Intent().apply {
                action = "action_stop_service_by_command_duration"
                setClass(context, StopServiceByCommandDurationReceiver::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )


    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(wakeAfterDozeReceiver, IntentFilter("action_start"))
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(checkServiceReceiver, IntentFilter("action_check_service"))

        // ACTION_DEVICE_IDLE_MODE_CHANGED exists only from API 23 (M), so older devices get no
        // doze receiver; it is a system broadcast, so it is registered on the context and not with
        // LocalBroadcastManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.registerReceiver(
                dozeModeReceiver,
                IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            )
        }
    }

    /**
     * The first heartbeat fires about 2 seconds from now.
     */
    fun setHeartBeatAlarmFirstTime() {
        setHeartBeatAlarm(2L)
    }

    fun setHeartBeatAlarm(intervalSeconds: Long) {
        // The old intent is cancelled so it can no longer be sent, and a fresh one is made for the
        // new schedule.
        heartBeatAlarmIntent?.cancel()
        heartBeatAlarmIntent = PendingIntent.getBroadcast(
            context, 0,
            Intent().apply {
                action = "action_send_heartbeat"
                setClass(context, HeartBeatReceiver::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )

        // Unregistering before registering keeps the receiver from being registered twice, which
        // would deliver each local broadcast to it twice.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatReceiver)
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                heartBeatReceiver,
                IntentFilter("action_send_heartbeat")
            )
        setAlarm(context, intervalSeconds, heartBeatAlarmIntent)
    }

    /**
     * setAlarmClock fires at the exact time even in Doze; the trigger is now plus intervalSeconds
     * times 1000, so 30 gives 30000 ms ahead. The same intent serves as the show intent, and a
     * null intent throws here.
     */
    private fun setAlarm(context: Context, intervalSeconds: Long, intent: PendingIntent?) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + (intervalSeconds * 1000),
                intent
            ), intent!!
        )
    }

    fun setHeartBeatCheckerAlarm() {
        heartBeatCheckerAlarmIntent?.cancel()
        heartBeatCheckerAlarmIntent = PendingIntent.getBroadcast(
            context, 0,
            Intent().apply {
                action = HeartBeatCheckerReceiver.ACTION_CHECK_HEARTBEAT
                setClass(context, HeartBeatCheckerReceiver::class.java)
            }, PendingIntent.FLAG_IMMUTABLE
        )

        LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatCheckerReceiver)
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                heartBeatCheckerReceiver,
                IntentFilter(HeartBeatCheckerReceiver.ACTION_CHECK_HEARTBEAT)
            )
        // The delay comes from HeartBeatCheckerReceiver.CHECKER_INTERVAL_SEC, converted to Long
        // for setAlarm.
        setAlarm(context, HeartBeatCheckerReceiver.CHECKER_INTERVAL_SEC.toLong(), heartBeatCheckerAlarmIntent)
    }

    /**
     * The intent is kept, not nulled, so a later setHeartBeatAlarm cancels it again before
     * replacing it.
     */
    fun cancelHeartBeatAlarm() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatReceiver)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            heartBeatAlarmIntent?.let { alarmManager.cancel(it) }
        } catch (ex: Exception) {
            //if receiver was not registered
        }
    }

    fun cancelHeartBeatCheckerAlarm() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatCheckerReceiver)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            heartBeatCheckerAlarmIntent?.let { alarmManager.cancel(it) }
        } catch (ex: Exception) {

        }
    }

    /**
     * Registers the doze and local receivers, then starts the repeating service check;
     * cancelAlarms undoes both.
     */
    fun setAlarms() {
        //wake up from Doze and schedule motion start
        registerReceivers()

        //check service each 60 sec
        setCheckServiceAlarm(context)
    }

    /**
     * The doze alarm and the repeating check are cancelled before the try, so they are cancelled
     * even if unregistering throws.
     */
    fun cancelAlarms() {
        dozeModeReceiver.cancelDozeAlarm(context)
        cancelCheckServiceAlarm(context)

        try {
            context.unregisterReceiver(dozeModeReceiver)

            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(wakeAfterDozeReceiver)

            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(checkServiceReceiver)
        } catch (ex: Exception) {
            //if receiver was not registered
        }
    }

    /**
     * RTC_WAKEUP wakes the device; the first run is 2000 ms from now and then every 60000 ms,
     * which newer Android versions treat as inexact.
     */
    private fun setCheckServiceAlarm(context: Context) {

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            // Don't run immediately
            System.currentTimeMillis() + 2000,
            60000L,
            checkServiceAlarmIntent
        )

    }

    private fun cancelCheckServiceAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(checkServiceAlarmIntent)
    }

    /**
     * Fires once, 180000 ms (three minutes) from now, as an alarm clock so it goes off on time in
     * Doze.
     */
    fun setLiteModeAlarm() {
        cancelLiteModeAlarm()
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                liteModeReceiver,
                IntentFilter("action_start_lite_mode")
            )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + 180000,
                liteModeAlarmIntent
            ), liteModeAlarmIntent
        )
    }

    /**
     * Only the alarm is cancelled, not the PendingIntent, so the intent built in init stays usable
     * for the next setLiteModeAlarm.
     */
    fun cancelLiteModeAlarm() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(liteModeAlarmIntent)
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(liteModeReceiver)
        } catch (ex: Exception) {
        }
    }

}
