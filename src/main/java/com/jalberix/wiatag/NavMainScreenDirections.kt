/*
 * Supplies argument-free NavDirections for the three global actions that switch between the
 * widgets list, grid and map screens; each factory call returns a new ActionOnlyNavDirections
 * holding just the action ID.
 */
package com.jalberix.wiatag

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavMainScreenDirections private constructor() {
    companion object {
        fun actionGlobalWidgetsListFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_widgets_list_fragment)

        fun actionGlobalWidgetsGridFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_widgets_grid_fragment)

        fun actionGlobalWidgetsMapFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_widgets_map_fragment)
    }
}
