/*
 * Opens the map-layer dialog and applies its choice when the main screen resumes, reading it from
 * the main back-stack entry's SavedStateHandle under the LayerFragmentDialog key.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.Navigation
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

internal class MapFragmentLayerClickListener(private val mapFragment: MapFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        val navController = Navigation.findNavController(mapFragment.requireActivity(), R.id.nav_host)
        val entry = navController.getBackStackEntry(R.id.main_fragment)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && entry.savedStateHandle.contains("LayerFragmentDialog")) {
                val layerTag = entry.savedStateHandle.get<Int>("LayerFragmentDialog")
                // A null result falls back to layer 1 here and below.
                mapFragment.initMapLayer(MapFragment.MapLayers.Layers.fromInt(layerTag ?: 1), true)
                mapFragment.widgetsViewModel.setCurrentMapLayer(layerTag ?: 1)
                mapFragment.currentMapLayer = layerTag
                // Removing the key stops the same choice from being reapplied on the next resume.
                entry.savedStateHandle.remove<Int>("LayerFragmentDialog")
            }
        }
        entry.lifecycle.addObserver(observer)

        // Detaches the entry observer when this fragment's view is destroyed.
        mapFragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                entry.lifecycle.removeObserver(observer)
            }
        })

        // Passes the current layer, or 1 when none is set.
        navController.navigate(
            NavMainDirections.actionGlobalMapLayerFragment(mapFragment.currentMapLayer ?: 1)
        )
    }
}
