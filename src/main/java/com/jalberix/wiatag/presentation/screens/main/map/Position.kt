package com.jalberix.wiatag.presentation.screens.main.map

/**
 * A point on the map in degrees.
 */
class Position(val latitude: Double, val longitude: Double)
