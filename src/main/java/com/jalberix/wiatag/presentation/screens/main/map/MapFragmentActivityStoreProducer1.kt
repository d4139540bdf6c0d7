/*
 * Hands out the host activity's ViewModelStore, so ViewModels kept there outlive this fragment.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** @suppress */
class MapFragmentActivityStoreProducer1(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
            // requireActivity throws before attachment.
            val viewModelStore = fragment.requireActivity().viewModelStore
            return viewModelStore
        }
}
