/*
 * Tracks location in bursts rather than continuously. Every collecting interval a timer turns on
 * half-second location updates, and a one-shot countdown turns them off 20 seconds later and keeps
 * the newest filtered fix from that burst. With withTimer the fix is only saved, and a separate
 * sending timer sends stored locations on its own period; without it each burst saves and sends
 * its fix at once. When a heartbeat interval is given, an activity recognizer pauses all timers
 * and updates in still mode and restarts them on movement.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import android.util.Log
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import java.util.Timer
import java.util.TimerTask

class CustomFlashesTracker(application: Application, preferences: Preferences) :
    BaseTracker(application, preferences) {
    
    /**
     * Fires once per collecting interval to begin a burst.
     */
    private var collectingTimer: Timer? = null
    /**
     * One-shot timer that ends the current burst.
     */
    private var collectingCountdownTimer: Timer? = null
    private var sendingTimer: Timer? = null
    
    var recognitionTracker = RecognitionTracker(application.applicationContext)
    
    /**
     * Reset at the start of each burst and replaced on every location batch; read by the countdown
     * task.
     */
    private var messagesList = mutableListOf<MessageEntity>()
    
    private var source: String? = null
    
    private var TAG = "CustomFlashesTracker"
    
    fun start(
        collectingIntervalSeconds: Long,
        sendInterval: Long,
        withTimer: Boolean,
        heartbeatIntervalSeconds: Long?,
        locationSource: String
    ) {
        // Unlike resumeTracking, start does not acquire a wake lock here; each burst acquires one
        // when it begins.
        Log.i(TAG, "start()")
        this.source = locationSource
        
        (application as MainApplication).setDozeAndCheckerAlarms()
        
        // A null heartbeat interval means no activity recognition, so bursts continue until stop.
        if (heartbeatIntervalSeconds != null) {
            recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                override fun onStartStillMode() {
                    pauseTracking()
                    (application as MainApplication).startHeartBeatMode()
                }
                
                override fun onStopStillMode() {
                    resumeTracking(withTimer, collectingIntervalSeconds, sendInterval)
                    (application as MainApplication).cancelHeartBeatMode()
                }
            })
        }
        
        // The collecting timer has zero delay, so the first burst begins immediately.
        startCollectingTimer(collectingIntervalSeconds, withTimer)
        if (withTimer) {
            startSendingTimer(sendInterval)
        }
    }
    
    private fun resumeTracking(
        shouldSendByTimer: Boolean,
        collectingInterval: Long,
        sendInterval: Long
    ) {
        Log.i(TAG, "resumeTracking()")
        // Restarts the burst cycle; its first burst runs at once, with no wait for a full
        // interval.
        startCollectingTimer(collectingInterval, shouldSendByTimer)
        acquireWakeLock()
        if (shouldSendByTimer) {
            startSendingTimer(sendInterval)
        }
    }
    
    /**
     * Location updates and the countdown are stopped first, so a burst in progress ends without
     * saving its fix.
     */
    private fun pauseTracking() {
        Log.i(TAG, "pauseTracking()")
        removeLocationUpdates()
        stopCollectingCountdownTimer()
        stopCollectingTimer()
        stopSendingTimer()
        releaseWakeLock()
    }
    
    /**
     * Example: with an interval of 300 s, bursts start at 0, 300 and 600 s, and each keeps updates
     * on for 20 s.
     */
    private fun startCollectingTimer(collectingInterval: Long, shouldSendByTimer: Boolean) {
        Log.i(TAG, "startCollectingTimer")
        val timerTask = object : TimerTask() {
            override fun run() {
                // Each burst reinstalls the callback and the request before starting updates,
                // because pauseTracking removed the updates.
                acquireWakeLock()
                initLocationCallback()
                // Interval in milliseconds, so fixes arrive about every half second during the
                // 20-second burst.
                initLocationRequest(500)
                // Starts the burst with an empty list so that fixes from an earlier burst cannot
                // be chosen.
                messagesList = mutableListOf()
                startLocationUpdates()
                startCollectingCountdownTimer(shouldSendByTimer)
            }
        }
        
        collectingTimer = Timer()
        collectingTimer?.schedule(timerTask, 0, collectingInterval * 1000)
    }
    
    // Collects locations for 20 seconds, then stops updates and keeps the newest one
    private fun startCollectingCountdownTimer(shouldSendByTimer: Boolean) {
        Log.i(TAG, "startCollectingCountdownTimer")
        val timerTask = object : TimerTask() {
            override fun run() {
                // Cancelling its own Timer after the single run ends that Timer's thread.
                stopCollectingCountdownTimer()
                removeLocationUpdates()
                // When a sending timer is running it handles sending, so the burst only stores its
                // fix.
                if (shouldSendByTimer) {
                    saveBestLocation()
                } else {
                    saveAndSendBestLocation()
                }
            }
        }
        
        collectingCountdownTimer = Timer()
        // A delay of 20000 ms, scheduled once.
        collectingCountdownTimer?.schedule(timerTask, 20 * 1000)
    }
    
    /**
     * Saves only the newest fix by time; an empty burst stores nothing, and a null time makes the
     * assertion throw.
     */
    private fun saveBestLocation() {
        Log.i(TAG, "saveBestLocation")
        if (messagesList.isNotEmpty()) {
            val bestLocation = messagesList.maxBy { it.time!! }
            serviceModel.saveLocations(listOf(bestLocation!!))
        }
    }
    
    /**
     * Same selection as saveBestLocation, but the fix is saved and sent in one call.
     */
    private fun saveAndSendBestLocation() {
        Log.i(TAG, "saveAndSendBestLocation")
        if (messagesList.isNotEmpty()) {
            val bestLocation = messagesList.maxBy { it.time!! }
            serviceModel.saveAndSendLocations(listOf(bestLocation!!))
        }
    }
    
    private fun stopCollectingCountdownTimer() {
        Log.i(TAG, "stopCountdownTimer")
        collectingCountdownTimer?.cancel()
        collectingCountdownTimer = null
    }
    
    override fun stop() {
        super.stop()
        Log.i(TAG, "stop()")
        recognitionTracker.stop()
        stopCollectingCountdownTimer()
        stopCollectingTimer()
        stopSendingTimer()
    }
    
    /**
     * Sends stored locations immediately and then every sendInterval seconds, converted to
     * milliseconds.
     */
    private fun startSendingTimer(sendInterval: Long) {
        Log.i(TAG, "startSendingTimer, sendInterval = $sendInterval")
        val timerTask = object : TimerTask() {
            override fun run() {
                Log.i(TAG, "sendLocations")
                serviceModel.sendLocations()
            }
        }
        
        sendingTimer = Timer()
        sendingTimer?.schedule(timerTask, 0, sendInterval * 1000)
    }
    
    private fun stopSendingTimer() {
        Log.i(TAG, "stopSendingTimer")
        sendingTimer?.cancel()
        sendingTimer = null
    }
    
    private fun stopCollectingTimer() {
        Log.i(TAG, "stopCollectingTimer")
        collectingTimer?.cancel()
        collectingTimer = null
    }
    
    /**
     * The interval, max wait and fastest interval are all in milliseconds.
     */
    private fun initLocationRequest(locationRequestInterval: Long) {
        Log.i(TAG, "initLocationRequest")
        LocationRequest.create().apply {
            interval = locationRequestInterval
            maxWaitTime = locationRequestInterval
            fastestInterval = locationRequestInterval
            priority =
                if (source == "location_balanced_power")
                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                else
                    LocationRequest.PRIORITY_HIGH_ACCURACY
        }
            .also { setLocationRequest(it) }
    }
    
    private fun initLocationCallback() {
        Log.i(TAG, "initLocationCallback()")
        setLocationCallback(object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult == null) {
                    wiaTagLogger.log("locationResult == null")
                    return
                }
                // Each batch replaces the list, so at the end of a burst it holds only the
                // filtered fixes from the last batch.
                messagesList = mutableListOf()
                locationResult.locations.forEach { location ->
                    val messageEntity = createLocationMessageEntity(location)
                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        messagesList.add(messageEntity)
                        preferences.setLatestObtainedLocation(location)
                        wiaTagLogger.log("location passed filter  = $messageEntity")
                        Log.i(TAG, "location received: $location")
                    }
                }
            }
        })
    }
}
