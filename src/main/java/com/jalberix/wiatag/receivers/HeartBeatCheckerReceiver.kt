/*
 * Compares a fresh device location with the last one saved in preferences and resumes full
 * tracking once the device has moved more than 300 m. Each receipt rebuilds a Location from the
 * saved fields and asks CurrentLocationGetter for the current position through a callback. It then
 * re-arms its own alarm through AlarmsHelper, so the check keeps recurring. Moving far enough
 * cancels heartbeat mode in MainApplication and starts LocationTrackingService.
 */
package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.services.CurrentLocationGetter
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Here we check the difference between current and latest obtained location
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class HeartBeatCheckerReceiver : Hilt_HeartBeatCheckerReceiver() {

    companion object {
        const val ACTION_CHECK_HEARTBEAT = "ACTION_CHECK_HEARTBEAT"
        const val CHECKER_INTERVAL_SEC = 600 // every 10 min
        const val CHECKER_DISTANCE_METERS = 300f // 300m
    }

    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        val wiaTagLocation = preferences.latestObtainedLocation
        // stays an empty location when nothing has been saved yet
        val savedLocation: Location = Location("").also {
            if (wiaTagLocation != null) {
                // Every saved field must be non-null here, since each !! throws otherwise. Bearing
                // is converted to Float to fit Location.
                it.time = wiaTagLocation.time!!
                it.longitude = wiaTagLocation.longitude!!
                it.latitude = wiaTagLocation.latitude!!
                it.altitude = wiaTagLocation.altitude!!
                it.speed = wiaTagLocation.speed!!
                it.accuracy = wiaTagLocation.horizontalAccuracy!!
                it.bearing = wiaTagLocation.bearing!!.toFloat()
            }
        }

        // A null fix gives a distance of 0, and the null check below also blocks a restart, so no
        // movement is assumed when no location is obtained.
        val heartBeatGetLocationListener: (Location?) -> Unit = { currentLocation ->

            val distance = currentLocation?.distanceTo(savedLocation) ?: 0f
            wiaTagLogger.log("Heartbeat Checker: newLocation = $currentLocation")
            wiaTagLogger.log("Heartbeat Checker: distance between current and latest location = $distance")

            val log = "Heartbeat Checker: "
            Log.i("HeartBeatCheckerReceive", log + "savedLocation = $savedLocation")
            Log.i("HeartBeatCheckerReceive", log + "newLocation = $currentLocation")
            Log.i("HeartBeatCheckerReceive", log + "distance between current and latest location = $distance")

            if (currentLocation != null && distance > CHECKER_DISTANCE_METERS) {
                wiaTagLogger.log("Heartbeat Checker: distance is more than 300, so restart tracking")
                Log.i("HeartBeatCheckerReceive", "Heartbeat Checker: distance is more than 300, so restart tracking")
                // The comparison is strict: 350 m restarts tracking, while exactly 300 m does not.
                // Heartbeat mode is cancelled before the tracking service is started.
                MainApplication.getMainApplication().cancelHeartBeatMode()
                LocationTrackingService.start(context, 3)
            }

        }
        currentLocationGetter.getCurrentLocation(heartBeatGetLocationListener, true)

        // The next check is scheduled right after the location request on every receipt, whatever
        // the distance turns out to be.
        alarmsHelper.setHeartBeatCheckerAlarm()
    }
}
