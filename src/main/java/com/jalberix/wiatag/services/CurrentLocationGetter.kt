/*
 * Supplies one location fix to a caller's listener. The fix is either the one stored in
 * preferences, when it is at most five seconds old, or a fresh one gathered from fused location
 * updates. getCurrentLocation picks the path. startTracking registers a callback that collects
 * fixes into a list, and a countdown timer checks that list every 250 ms. The timer then hands the
 * listener the fix with the smallest accuracy value and also saves it back to preferences. release
 * clears the list, stops the timer and removes the callback, so a new tracking round can start
 * afterwards.
 */
package com.jalberix.wiatag.services

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.CountDownTimer
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.prefs.Preferences
import javax.inject.Inject

class CurrentLocationGetter @Inject constructor(
    val application: Application,
    private val context: Context,
    private val preferences: Preferences
) {

    private var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * Only the latest listener is kept: a call made while tracking is running replaces it, and
     * only that listener receives the result.
     */
    private var locationObtainedListener: ((location: Location?) -> Unit)? = null
    private var locationRequest: LocationRequest? = null
    private var timer: CountDownTimer? = null
    private val locations = mutableListOf<Location>()
    private var locationCallback: LocationCallback? = null

    fun getCurrentLocation(listener: (location: Location?) -> Unit, freshestLocationNeeded: Boolean = false) {
        locationObtainedListener = listener
        val latestObtainedLocationFromRoom = preferences.latestObtainedLocation
        // With no stored fix its time stays 0, so the age test below exceeds 5000 and tracking
        // starts.
        val everObtainedLocation = Location("")
        latestObtainedLocationFromRoom?.let { messageEntity ->
            everObtainedLocation.time = messageEntity.time!!
            everObtainedLocation.longitude = messageEntity.longitude!!
            everObtainedLocation.latitude = messageEntity.latitude!!
            everObtainedLocation.altitude = messageEntity.altitude!!
            everObtainedLocation.speed = messageEntity.speed!!
            everObtainedLocation.accuracy = messageEntity.horizontalAccuracy!!
            everObtainedLocation.bearing = messageEntity.bearing!!.toFloat()
        }
        // For example, a fix stored 3000 ms ago is returned as is unless freshestLocationNeeded is
        // set, while one stored 6000 ms ago starts tracking.
        if (freshestLocationNeeded || System.currentTimeMillis() - everObtainedLocation.time > 5_000) {
            startTracking()
        } else {
            locationObtainedListener?.invoke(everObtainedLocation)
        }
    }

    private fun startTracking() {
        // A non-null callback means a round is already running; release and the permission check
        // set it back to null.
        if (locationCallback != null) {
            return
        }
        initLocationCallback()
        initLocationRequest()
        startLocationUpdates()
        // When fine-location permission is missing, startLocationUpdates nulls the callback and
        // reports null to the listener, so no timer is started.
        if (locationCallback != null) {
            startTimer()
        }
    }

    /**
     * Returns the live list, so its contents grow as fixes arrive and it empties on release.
     */
    fun getLocations() : List<Location> {
        return locations
    }

    private fun initLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                Log.i("hryap", ".onLocationResult: $locationResult")
                if (locationResult != null) {
                    Log.i("hryap", ".onLocationResult: ${locationResult.locations}")
                    locations.addAll(locationResult.locations)
                }
            }
        }
    }

    private fun removeLocationUpdates() {
        if (locationCallback == null) return
        fusedLocationClient.removeLocationUpdates(locationCallback!!)
        locationCallback = null
    }

    private fun startTimer() {
        timer = object : CountDownTimer(TIMER_TOTAL_MILLS, TIMER_REFRESH_EVERY_MILLS) {
            override fun onTick(millisUntilFinished: Long) {
                Log.i(TAG, "$TAG.onTick: locations.size = ${getLocations().size} millisUntilFinished=$millisUntilFinished")
                // Finishes early with three or more fixes, or with any fix once at least 3000 ms
                // have passed, i.e. 7000 ms or less left.
                if (getLocations().size > 2 || (millisUntilFinished <= TIMER_LIMIT_MILLS && getLocations().isNotEmpty())) {
                    takeBestLocationAndFinish()
                }
            }
            override fun onFinish() {
                Log.i(TAG, "$TAG.onFinish: ")
                // Reached only if no tick finished first; passes the oldest collected fix, or null
                // when none arrived within the 10 s.
                locationObtainedListener?.invoke(getLocations().minByOrNull { it.time })
                release()
            }
        }.start()
    }

    private fun takeBestLocationAndFinish() {
        Log.i(TAG, "$TAG.takeBestLocationAndFinish: ")
        // The smallest accuracy value is the tightest radius in metres; only a non-null result is
        // stored.
        val minByAccuracy: Location? = getLocations().minByOrNull { it.accuracy }
        minByAccuracy?.let {
            preferences.setLatestObtainedLocation(it)
        }
        locationObtainedListener?.invoke(getLocations().minByOrNull { it.accuracy })
        release()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun initLocationRequest() {
        locationRequest = LocationRequest.create().apply {
            // With a 10 000 ms total this asks for fixes every 200 ms, with a 10 ms fastest
            // interval and max wait.
            interval = REFRESH_INTERVAL_MILLS
            maxWaitTime = REFRESH_INTERVAL_MILLS / 20
            fastestInterval = REFRESH_INTERVAL_MILLS / 20
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationCallback = null
            locationObtainedListener?.invoke(null)
            return
        }
        fusedLocationClient.requestLocationUpdates(locationRequest!!, locationCallback!!, Looper.getMainLooper())
        // Drops any timer left from an earlier round before startTracking starts a new one.
        cancelTimer()
    }

    /**
     * The listener is not cleared here, so a later immediate cached result still reaches it.
     */
    fun release() {
        locations.clear()
        cancelTimer()
        removeLocationUpdates()
    }

    companion object {
        private const val TAG = "CurrentLocationGetter"
        private const val TIMER_TOTAL_MILLS = 10_000L
        private const val TIMER_LIMIT_MILLS = TIMER_TOTAL_MILLS - 3_000L
        private const val TIMER_REFRESH_EVERY_MILLS = TIMER_TOTAL_MILLS / 40
        private const val REFRESH_INTERVAL_MILLS = TIMER_TOTAL_MILLS / 50
    }

}
