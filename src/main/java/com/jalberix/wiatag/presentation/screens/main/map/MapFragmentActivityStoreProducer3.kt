/*
 * Yields the activity's ViewModelStore on each call, sharing its ViewModels across that activity's
 * fragments.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class MapFragmentActivityStoreProducer3(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
            // Throws if called while detached.
            val viewModelStore = fragment.requireActivity().viewModelStore
            return viewModelStore
        }
}
