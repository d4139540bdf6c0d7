/*
 * Tracks location continuously and keeps one fix per collecting period. BaseTracker delivers
 * one-second location batches to a callback that fills messagesList with fixes that pass the
 * filter. A collecting timer then takes the newest buffered fix every request interval. That fix
 * is either saved and sent at once, or only saved while a second timer sends stored locations
 * every send interval. When a heartbeat interval is given, an activity recognizer pauses tracking
 * in still mode and resumes it on movement, switching the application's heartbeat mode; stop tears
 * down the base tracker, both timers and the recognizer.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import java.util.Timer
import java.util.TimerTask

class CustomContinuousCollectionTracker(application: Application, preferences: Preferences) :
    BaseTracker(application, preferences) {

    /**
     * Each Timer is cancelled and set to null in stopTimers, so startTimers always builds fresh
     * Timer instances on start or resume.
     */
    private var collectingTimer: Timer? = null
    private var sendingTimer: Timer? = null

    /**
     * Compared with "location_balanced_power" when the location request is built, to choose its
     * priority.
     */
    private var source: String? = null

    var recognitionTracker = RecognitionTracker(application.applicationContext)

    /**
     * Replaced by the location callback on each batch, and read and cleared on the collecting
     * Timer's thread.
     */
    var messagesList = mutableListOf<MessageEntity>()

    fun start(
        requestIntervalSeconds: Long,
        sendIntervalSeconds: Long,
        heartbeatIntervalSeconds: Long?,
        locationSource: String
    ) {
        // Stored before startTracking because initLocationRequest reads it to pick the priority.
        this.source = locationSource
        (application as MainApplication).setDozeAndCheckerAlarms()

        // With a null heartbeat interval no activity recognition runs, and tracking keeps going
        // until stop.
        if (heartbeatIntervalSeconds != null) {
            recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                override fun onStartStillMode() {
                    pauseTracking()
                    (application as MainApplication).startHeartBeatMode()
                }

                override fun onStopStillMode() {
                    // Resumes with the same intervals that start received, captured by this
                    // listener.
                    resumeTracking(requestIntervalSeconds, sendIntervalSeconds)
                    (application as MainApplication).cancelHeartBeatMode()
                }
            })
        }
        startTracking(requestIntervalSeconds, sendIntervalSeconds)
    }

    /**
     * Reuses the callback and request that startTracking installed, so it depends on start having
     * run first.
     */
    private fun resumeTracking(requestInterval: Long, sendInterval: Long) {
        acquireWakeLock()
        startLocationUpdates()
        startTimers(requestInterval, sendInterval)
    }

    private fun pauseTracking() {
        stopTimers()
        removeLocationUpdates()
        releaseWakeLock()
    }

    /**
     * The callback and request must be set before startLocationUpdates so that the base tracker
     * has something to register.
     */
    private fun startTracking(requestInterval: Long, sendInterval: Long) {
        acquireWakeLock()
        initLocationCallback()
        initLocationRequest()
        startLocationUpdates()
        startTimers(requestInterval, sendInterval)
    }

    /**
     * Example: with request 10 and send 60, the newest fix is saved every 10 s and stored fixes
     * are sent every 60 s; with request 10 and send 5, each 10 s tick saves and sends directly and
     * no sending timer is created.
     */
    private fun startTimers(requestInterval: Long, sendInterval: Long) {
        collectingTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    if (messagesList.isNotEmpty()) {
                        if (sendInterval <= requestInterval) {
                            // Newest fix by time; an entry with a null time makes the non-null
                            // assertion throw on the Timer thread.
                            messagesList.maxBy { it.time!! }?.let {
                                serviceModel.saveAndSendLocations(listOf(it))
                            }
                        } else {
                            messagesList.maxBy { it.time!! }?.let {
                                serviceModel.saveLocations(listOf(it))
                            }
                        }
                        // Cleared so the same fix is not stored again on the next tick if no new
                        // batch has arrived.
                        messagesList.clear()
                    }
                }
            }, 0, requestInterval * 1000)
        }

        if (sendInterval > requestInterval) {
            sendingTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        serviceModel.sendLocations()
                    }
                }, 0, sendInterval * 1000)
            }
        }
    }

    override fun stop() {
        super.stop()
        stopTimers()
        recognitionTracker.stop()
    }

    private fun stopTimers() {
        sendingTimer?.cancel()
        sendingTimer = null

        collectingTimer?.cancel()
        collectingTimer = null
    }

    /**
     * The request always asks for one-second updates, whatever the collecting interval; the timers
     * decide how often a fix is kept.
     */
    private fun initLocationRequest() {
        LocationRequest.create().apply {
            interval = 1000
            maxWaitTime = 1000
            fastestInterval = 1000
            priority =
                if (source == "location_balanced_power")
                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                else
                    LocationRequest.PRIORITY_HIGH_ACCURACY
        }
            .also { setLocationRequest(it) }
    }

    private fun initLocationCallback() {
        setLocationCallback(object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult == null) {
                    wiaTagLogger.log("locationResult == null")
                    return
                }
                // Each batch replaces earlier buffered fixes, so a tick only sees the fixes that
                // passed the filter in the latest batch.
                messagesList = mutableListOf()
                locationResult.locations.forEach { location ->
                    val messageEntity = createLocationMessageEntity(location)
                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        messagesList.add(messageEntity)
                        preferences.setLatestObtainedLocation(location)
                        wiaTagLogger.log("location passed filter  = $messageEntity")
                    }
                }
            }
        })
    }
}
