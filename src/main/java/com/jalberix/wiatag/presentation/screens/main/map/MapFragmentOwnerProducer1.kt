/*
 * Returns the same fragment it was built with on every call.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import androidx.fragment.app.Fragment

class MapFragmentOwnerProducer1(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
            return fragment
        }
}
