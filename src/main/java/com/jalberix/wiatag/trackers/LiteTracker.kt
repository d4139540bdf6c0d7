/*
 * Runs lite mode, which starts no location updates of its own and relies on an alarm set through
 * AlarmsHelper. An activity recognizer stops lite mode and starts heartbeat mode when the device
 * goes still. When movement resumes, it re-arms the lite alarm and cancels heartbeat mode.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.receivers.AlarmsHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class LiteTracker(val application: Application) {
    var recognitionTracker = RecognitionTracker(application.applicationContext)
    
    private val alarmsHelper : AlarmsHelper
    
    init {
        // The helper is fetched through a Hilt entry point from the singleton component, since
        // this class receives only the Application in its constructor.
        alarmsHelper = EntryPointAccessors.fromApplication(application.applicationContext, LiteTrackerEntryPoint::class.java).alarmsHelper()
    }

    fun start() {
        recognitionTracker.start(object : RecognitionTracker.ActivityListener {
            override fun onStartStillMode() {
                // Delegates to the application's stopLiteMode; the recognizer itself keeps
                // running.
                stop()
                (application as MainApplication).startHeartBeatMode()
            }

            override fun onStopStillMode() {
                alarmsHelper.setLiteModeAlarm()
                (application as MainApplication).cancelHeartBeatMode()
            }
        })
        // Arms the lite alarm right away instead of waiting for the first activity change.
        alarmsHelper.setLiteModeAlarm()
    }

    fun stop() {
        (application as MainApplication).stopLiteMode()
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LiteTrackerEntryPoint {
        fun alarmsHelper(): AlarmsHelper
    }
}
