/*
 * Resolves the ViewModelStore lazily from whatever owner the wrapped producer returns when called.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MapFragmentStoreProducer2(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
            // Invokes the owner producer anew on each call.
            val viewModelStore = ownerProducer.invoke().viewModelStore
            return viewModelStore
        }
}
