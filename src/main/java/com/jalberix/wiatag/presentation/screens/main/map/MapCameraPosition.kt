/*
 * A mutable holder: callers overwrite the fields they know, and the rest stay zero.
 */
package com.jalberix.wiatag.presentation.screens.main.map

/**
 * A snapshot of the map camera. A map that is not ready yet gives the defaults: 0, 0, north up,
 * zoom 0.
 */
class MapCameraPosition {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var bearing: Float = 0f
    var zoom: Float = 0f
}
