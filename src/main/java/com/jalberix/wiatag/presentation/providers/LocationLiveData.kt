/*
 * Publishes the device location as LiveData, backed by the fused location provider. Location work
 * runs only while the LiveData has active observers. On activation it first posts the last known
 * location, then requests updates using the shared high-accuracy request. On deactivation it
 * removes the same callback object, which stops those updates.
 */
package com.jalberix.wiatag.presentation.providers

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData(context: Context): LiveData<Location>() {
    private var fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult ?: return
            // A result can hold several locations in order; each is set in turn, so observers end
            // with the newest one.
            for (location in locationResult.locations) {
                value = location
            }
        }
    }

    companion object {
        /**
         * This request is shared by every instance: it asks for updates about every 5000 ms,
         * accepts them no faster than every 2500 ms, and uses high accuracy.
         */
        val locationRequest: LocationRequest = LocationRequest.create().apply {
            interval = 5000
            fastestInterval = 2500
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun onInactive() {
        super.onInactive()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun onActive() {
        super.onActive()
        // The last location can succeed with null when no fix is cached, and that sets the value
        // to null.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            value = location
        }
        startLocationUpdates()
    }

    private fun startLocationUpdates() {
        // With a null looper, callbacks are delivered on the calling thread's looper. Here that is
        // the main thread that runs onActive, which is what setting value requires.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            null
        )
    }
}
