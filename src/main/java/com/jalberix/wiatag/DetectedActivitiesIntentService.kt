package com.jalberix.wiatag

import android.app.IntentService
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

/**
 * Обрабатывает обновления распознавания активности пользователя: идёт пешком или стоит на месте
 */
open class DetectedActivitiesIntentService : IntentService("DetectedActivitiesIS") {

    override fun onCreate() {
        super.onCreate()
    }


    /**
     * Called when a new activity detection update is available.
     */
    override fun onHandleIntent(intent: Intent?) {
        // Get the update
        val result = ActivityRecognitionResult.extractResult(intent ?: return) ?: return

        // Find the on-foot and still activities in the update
        val onFoot = result.probableActivities.firstOrNull { it.type == DetectedActivity.ON_FOOT }
        // Either value is null when that activity type is not among the probable activities;
        // confidence runs from 0 to 100.
        val still = result.probableActivities.firstOrNull { it.type == DetectedActivity.STILL }

        // Get the confidence rating
        val mostProbableActivityFoot = onFoot?.confidence
        val mostProbableActivityStil = still?.confidence

        LocalBroadcastManager.getInstance(this).apply {

        }
        Log.i("LOLOLO", "onHandleIntent " + this)
    }
    companion object {
        /**
         * Keys shared with code that reads the recognised activity.
         */
        const val ON_FOOT = "ON_FOOT"
        const val STILL = "STILL"
        const val BASE = "BASE"
        protected const val TAG = "DetectedActivitiesIS"
    }
}
