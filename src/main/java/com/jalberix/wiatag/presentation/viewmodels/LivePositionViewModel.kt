/*
 * Holds one LocationLiveData for the map. The view model survives configuration changes, so a
 * recreated map screen reattaches to the same source instead of building a new one.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.jalberix.wiatag.presentation.providers.LocationLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The live position shown on the map. Fused location updates run only while the map observes
 * locationData; value keeps the last fix for a map that becomes ready later.
 */
@HiltViewModel
class LivePositionViewModel @Inject constructor(
    app: Application
) : AndroidViewModel(app) {

    /**
     * Built with the Application rather than an activity, so it holds no screen's context.
     */
    val locationData: LiveData<Location> = LocationLiveData(app)
}
