/*
 * Exposes the last send time and the last saved location, both read from preferences, as LiveData.
 * Each value is re-read from preferences whenever its matching event fires. Each getter access
 * posts the current stored value and subscribes at most once, and onCleared removes both
 * subscriptions.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import javax.inject.Inject

class TrackingInfoViewModel
@Inject constructor(val app: Application, private val eventSubscriber: EventSubscriber, private val preferences: Preferences):
    AndroidViewModel(app) {

    // Updates use postValue throughout, so they can be made from any thread.
    private val _lastSentTimeLiveData = MutableLiveData<Long>()
    private val _lastSavedLocationLiveData = MutableLiveData<MessageEntity>()

    // These are set once subscribed. They are used both to skip duplicate subscriptions and to
    // unsubscribe in onCleared.
    private var lastSentEventSubscriberId: String? = null
    private var lastSavedLocationSubscriberId: String? = null

    // The stored value is posted first, so observers get it before any MESSAGE_SENT event. Only
    // the first call adds a subscription.
    val lastSentTimeLiveData: LiveData<Long> get() {
        _lastSentTimeLiveData.postValue(preferences.lastSentTime)
        subscribeLastSentEvent()
        return _lastSentTimeLiveData
    }

    // Follows the same pattern as lastSentTimeLiveData. Every access re-posts the stored location,
    // and only the first access subscribes to LATEST_LOCATION_OBTAINED.
    val lastSavedLocationLiveData: LiveData<MessageEntity> get() {
        _lastSavedLocationLiveData.postValue(preferences.latestObtainedLocation)
        subscribeLastSavedLocation()
        return _lastSavedLocationLiveData
    }

    private fun subscribeLastSentEvent() {
        if (lastSentEventSubscriberId != null) return
        lastSentEventSubscriberId = eventSubscriber.subscribe(Event.MESSAGE_SENT) {
            // The handler ignores the event itself and re-reads the latest time from preferences.
            _lastSentTimeLiveData.postValue(preferences.lastSentTime)
        }
    }

    private fun subscribeLastSavedLocation() {
        if (lastSavedLocationSubscriberId != null) return
        lastSavedLocationSubscriberId = eventSubscriber.subscribe(Event.LATEST_LOCATION_OBTAINED) {
            _lastSavedLocationLiveData.postValue(preferences.latestObtainedLocation)
        }
    }

    override fun onCleared() {
        super.onCleared()
        lastSentEventSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        lastSavedLocationSubscriberId?.let { eventSubscriber.unsubscribe(it) }
    }
}
