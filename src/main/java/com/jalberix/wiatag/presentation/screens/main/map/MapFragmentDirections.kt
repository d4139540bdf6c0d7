/*
 * Gives MapFragment three navigation actions to the widget screens in list, grid and map form, and
 * each one simply returns the matching NavDirections from NavMainScreenDirections, so the map
 * screen shares those actions with the main screen graph.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainScreenDirections

class MapFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalWidgetsListFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsListFragment()

    public fun actionGlobalWidgetsGridFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsGridFragment()

    public fun actionGlobalWidgetsMapFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsMapFragment()
  }
}
