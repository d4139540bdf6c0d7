/*
 * Configures a newly ready Google map and stores it on the map fragment, setting isReady only
 * after the map is assigned.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback

/** @suppress */
class MapFragmentInitMapCallback(private val mapFragment: MapFragment) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        // Initialises the Maps SDK with the application context rather than the view's.
        MapsInitializer.initialize(mapFragment.binding.mapView.context.applicationContext)
        googleMap.uiSettings.apply {
            isCompassEnabled = false
            isZoomControlsEnabled = false
        }
        googleMap.setOnCameraMoveStartedListener {
            // Only gesture-started moves notify the fragment; programmatic or animated moves are
            // ignored.
            if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) mapFragment.cameraChanged()
        }
        mapFragment.googleMap = googleMap
        mapFragment.isReady = true
    }
}
