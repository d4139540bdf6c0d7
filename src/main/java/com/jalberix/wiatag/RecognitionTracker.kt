/*
 * Connects Google Play services activity recognition to an ActivityListener. start stores the
 * listener, creates the client and hooks a HeartBeatListener into RecognitionReceiver, so
 * heartbeat starts and stops become still-mode starts and stops. It then registers the receiver
 * for local ACTIVITY_DETECTED broadcasts and asks for updates. stop removes the updates and
 * unregisters the receiver. Updates reach RecognitionReceiver through a PendingIntent that is
 * rebuilt identically for removal.
 */
package com.jalberix.wiatag

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.jalberix.wiatag.receivers.RecognitionReceiver

class RecognitionTracker(val context: Context) {
    private val recognitionReceiver = RecognitionReceiver()
    /**
     * Null until start, so the safe calls make the update removal in a stop before start do
     * nothing.
     */
    private var mActivityRecognitionClient: ActivityRecognitionClient? = null
    var activityListener: ActivityListener? = null
    interface ActivityListener {
        fun onStartStillMode()
        fun onStopStillMode()
    }

    fun start(listener: ActivityListener) {
        this.activityListener = listener
        mActivityRecognitionClient = ActivityRecognition.getClient(context)
        registerReceivers()
        requestActivityUpdates()
    }

    fun stop() {
        removeActivityUpdates()
        unregisterRecognitionReceiver()
    }

    private fun requestActivityUpdates() {
        // The detection interval is in milliseconds: 10 * 1000 gives updates about every 10
        // seconds.
        mActivityRecognitionClient
            ?.requestActivityUpdates(
                10 * 1000L,
                getActivityDetectionPendingIntent()
            )
            ?.addOnSuccessListener {_ ->
            }
            ?.addOnFailureListener { _ ->
            }
    }

    private fun unregisterRecognitionReceiver() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(recognitionReceiver)
        } catch (ignored: Exception) {}

        RecognitionReceiver.reset()
    }

    private fun getActivityDetectionPendingIntent(): PendingIntent {
        val intent = Intent(context, RecognitionReceiver::class.java)
        intent.action = "ACTIVITY_DETECTED"
        // FLAG_MUTABLE lets Play services add the recognition result to the intent. The same
        // request code, target and action let removeActivityUpdates get back the PendingIntent
        // matching the one registered.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    private fun removeActivityUpdates() {
        mActivityRecognitionClient
            ?.removeActivityUpdates(getActivityDetectionPendingIntent())
            ?.addOnSuccessListener {_ ->
            }
            ?.addOnFailureListener { _ ->
            }
    }

    private fun registerReceivers() {
        // The listener is set on RecognitionReceiver itself rather than on one instance, so a
        // later start by any tracker replaces it.
        RecognitionReceiver.listener = object : RecognitionReceiver.HeartBeatListener {
            override fun onStartHeartBeat() {
                activityListener?.onStartStillMode()
            }

            override fun onStopHeartBeat() {
                activityListener?.onStopStillMode()
            }
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(
            recognitionReceiver,
            IntentFilter("ACTIVITY_DETECTED"))
    }
}
