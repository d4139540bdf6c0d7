/*
 * Gives this fragment access to the global actions for the list, grid and map widget screens by
 * forwarding to NavMainScreenDirections; the private constructor leaves only these companion
 * functions.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist

import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainScreenDirections

class WidgetsListFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWidgetsListFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsListFragment()

    fun actionGlobalWidgetsGridFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsGridFragment()

    fun actionGlobalWidgetsMapFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsMapFragment()
  }
}
