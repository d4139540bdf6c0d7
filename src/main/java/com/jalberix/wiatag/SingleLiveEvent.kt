/*
 * A LiveData that hands each set value to an observer once, rather than replaying it on every new
 * subscription or configuration change. setValue raises a shared pending flag, and each observer
 * wrapper consumes that flag before forwarding the value.
 */
package com.jalberix.wiatag

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * Shared by every wrapper registered through observe. It is true only between a setValue and
     * the first wrapper that consumes it.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // When several observers are active, the first wrapper to run clears the flag, and the
        // rest see false and drop the value.
        if (hasActiveObservers()) {
            Log.w(
                TAG,
                "Multiple observers registered but only one will be notified of changes."
            )
        }

        // Only forward a value once per setValue call
        super.observe(
            owner,
            Observer { t ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            }
        )
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag must be raised before super.setValue, because that call dispatches
        // synchronously to the wrappers, which check the flag.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Fires the event with no payload, so observers receive null.
     */
    fun call() {
        value = null
    }
}
