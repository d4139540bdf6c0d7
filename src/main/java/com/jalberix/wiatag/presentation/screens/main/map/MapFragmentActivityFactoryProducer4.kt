/*
 * Yields the activity's default ViewModel factory each time it is invoked, for ViewModels looked
 * up at activity level.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MapFragmentActivityFactoryProducer4(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
            // requireActivity throws while the fragment is detached.
            val activity = fragment.requireActivity()
            return activity.defaultViewModelProviderFactory
        }
}
