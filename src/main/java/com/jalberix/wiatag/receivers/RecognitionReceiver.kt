/*
 * Turns activity-recognition results into a heart-beat mode. Once the device is reported STILL
 * with confidence of at least 70, a three-minute timer starts, and if it finishes without being
 * cancelled the listener is told to start heart beat. Any result without such a STILL entry
 * cancels the timer and, when heart beat mode is on, tells the listener to stop it. The flags,
 * timer and listener live in the companion, so every receiver instance shares them.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class RecognitionReceiver : Hilt_RecognitionReceiver() {

    companion object {
        var timer: CountDownTimer? = null
        var listener: HeartBeatListener? = null
        var isHeartBeatMode = false
        var timerIsRunning = false

        fun reset() {
            isHeartBeatMode = false
            timerIsRunning = false
            listener = null
        }
    }

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var preferences: Preferences

    var TAG: String = "RecognitionReceiver"

    private fun startCountDownTimer() {
        cancelTimer()
        // 180_000 ms with 1000 ms ticks; the ticks do nothing and only onFinish has an effect.
        timer = object : CountDownTimer(180_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            // Clearing the timer here also resets timerIsRunning, so no new timer starts while
            // isHeartBeatMode stays true.
            override fun onFinish() {
                Log.i("RecognitionReceiver", "RecognitionReceiver.onFinish: ")
                listener?.onStartHeartBeat()
                isHeartBeatMode = true
                cancelTimer()
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        timerIsRunning = false
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        val result = ActivityRecognitionResult.extractResult(intent ?: return) ?: return
        val probableActivities = result.probableActivities

        val stillActivity = probableActivities.firstOrNull { it.type == DetectedActivity.STILL }

        Log.i(TAG, "$this onReceive:  $probableActivities")
        Log.i(TAG, "timerIsRunning = $timerIsRunning, isHeartBeatMode = $isHeartBeatMode")

        // For example, STILL at 65 falls to the else branch and cancels a running timer.
        if (stillActivity != null && stillActivity.confidence >= 70) {
            Log.i(TAG, ".onReceive: stillActivity != null && stillActivity.confidence >= confidence ")
            if (!timerIsRunning && !isHeartBeatMode) {
                startCountDownTimer()
                timerIsRunning = true
            }
        } else {
            cancelTimer()
            if (isHeartBeatMode) {
                Log.i(TAG, "$this onReceive: onStopHeartBeat")
                listener?.onStopHeartBeat()
                isHeartBeatMode = false
            }
        }
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the one it needs.
     */
    interface HeartBeatListener {
        fun onStartHeartBeat() {}
        fun onStopHeartBeat() {}
    }
}
