/*
 * Keeps the two corners fixed from construction and returns them unchanged through the getters.
 */
package com.jalberix.wiatag.presentation.screens.main.map

/**
 * The map area between two corners, as the map's visible region gives it.
 */
class GeoRect(private val southwest: Position, private val northeast: Position) {

    fun getSouthwest(): Position = southwest

    fun getNortheast(): Position = northeast
}
