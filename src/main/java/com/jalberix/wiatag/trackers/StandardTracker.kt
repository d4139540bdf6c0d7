/*
 * Runs continuous high-accuracy location tracking and suspends it while the device is still. start
 * installs a location callback and an 8-second request on the base tracker, begins updates, sets
 * alarms through MainApplication, then gives recognitionTracker a listener. The listener pauses
 * updates and starts heartbeat mode on entering still mode, and resumes updates on leaving it.
 * Each delivered batch is tagged with the configured status, filtered, and handed to serviceModel
 * to save and send. stop reverses the recognition tracking, alarms and heartbeat mode.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import android.location.Location
import android.util.Log
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.BatteryHelper
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.WiaTagLogger

class StandardTracker(application: Application, preferences: Preferences, val logger: WiaTagLogger) :
    BaseTracker(application, preferences) {

    var recognitionTracker: RecognitionTracker

    init {
        recognitionTracker = RecognitionTracker(application.applicationContext)
    }

    fun start(isCharging: Boolean) {
        super.start()
        // Updates start at once; still-mode events from recognitionTracker can only pause or
        // resume them after this point.
        startTracking()
        (application as MainApplication).setDozeAndCheckerAlarms()
        recognitionTracker.start(object : RecognitionTracker.ActivityListener {

            override fun onStartStillMode() {
                // Updates are removed before the wake lock is released, so no location work runs
                // without the lock.
                pauseTracking()
                (application as MainApplication).startHeartBeatMode()
                logger.log("HEARTBEAT START")
            }

            override fun onStopStillMode() {
                // Goes through resumeTracking, which takes the wake lock back before updates
                // restart.
                resumeTracking()
                (application as MainApplication).cancelHeartBeatMode()
                logger.log("HEARTBEAT STOP")
            }
        })
    }

    private fun startTracking() {
        // The callback and the request are stored on the base tracker first, because
        // startLocationUpdates uses what was stored.
        initLocationCallback()
        initLocationRequest(
            requestInterval = STANDARD_INTERVAL_MILLIS,
            isOnChargingMode = false
        )
        // Passing false keeps the interval at STANDARD_INTERVAL_MILLIS, which is 8000 ms.
        startLocationUpdates()
    }

    override fun stop() {
        super.stop()
        recognitionTracker.stop()
        val app = (application as MainApplication)
        app.cancelAlarms()
        app.cancelHeartBeatMode()
    }

    private fun resumeTracking() {
        acquireWakeLock()
        startLocationUpdates()
    }

    private fun pauseTracking() {
        removeLocationUpdates()
        releaseWakeLock()
    }

    /**
     * Charging mode overrides the given interval with 4000 ms. For example, (8000, false) yields
     * 8000 ms and (8000, true) yields 4000 ms. The same value sets interval, maxWaitTime and
     * fastestInterval, so results are delivered as they arrive instead of being batched.
     */
    private fun initLocationRequest(requestInterval: Long, isOnChargingMode: Boolean) {
        var _requestInterval = requestInterval
        if (isOnChargingMode) {
            _requestInterval = 4000L
        }
        val locationRequest = LocationRequest.create().apply {
            interval = _requestInterval
            maxWaitTime = _requestInterval
            fastestInterval = _requestInterval

            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        setLocationRequest(locationRequest)
    }

    private fun initLocationCallback() {
        setLocationCallback(object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult == null) {
                    wiaTagLogger.log("locationResult == null")
                    return
                }
                // Collects only the locations that pass the filter. The list, even when empty, is
                // sent once per result.
                val locations = mutableListOf<MessageEntity>()

                for (location in locationResult.locations) {
                    val locationEntity = createLocationMessageEntity(location)

                    // When statusToSendConfig is null, the entity keeps its default status fields.
                    preferences.statusToSendConfig?.let { (status, statusId) ->
                        locationEntity.status = status
                        locationEntity.statusId = statusId
                    }

                    // The filter decides whether a location is kept. Only kept locations are saved
                    // and stored as the latest obtained location.
                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        locations.add(locationEntity)
                        preferences.setLatestObtainedLocation(location)
                        wiaTagLogger.log("location passed filter  = $locationEntity")
                        Log.i("------", "location received: $location")
                    }
                }
                serviceModel.saveAndSendLocations(locations)
            }
        })
    }

    /**
     * Returns true only when the device is charging and the battery is at 15 or above. Charging at
     * 14 gives false.
     */
    private fun isOnChargingMode(): Boolean {
        val batteryHelper = BatteryHelper(application.applicationContext)
        val isCharging = batteryHelper.isCharging()
        val batteryLevel = deviceDataProvider.getBatteryLevel()
        return isCharging && batteryLevel >= 15
    }

    companion object {
        const val STANDARD_INTERVAL_MILLIS = 8000L
        /**
         * Given in seconds, unlike the millisecond interval above.
         */
        const val STANDARD_HEARTBEAT_INTERVAL_SECONDS = 600L
    }
}
