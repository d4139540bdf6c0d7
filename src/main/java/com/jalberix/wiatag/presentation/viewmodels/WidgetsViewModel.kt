/*
 * Exposes the widget list and the current map layer to the UI, and forwards edits to their use
 * cases. Each load coroutine posts a loading Result, then the use case's Result, into an event
 * held in the companion object, so all instances share both streams. Once getWidgetsList has
 * subscribed, settings-update and new-chat-message events trigger a reload. onCleared removes
 * those subscriptions.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class WidgetsViewModel @Inject constructor(private val app: Application,private val getWidgetsUseCase: GetWidgetsUseCase,private val setWidgetsUseCase: SetWidgetsUseCase,private val updateWidgetModelUseCase: UpdateWidgetModelUseCase, private val eventSubscriber: EventSubscriber,private val getCurrentMapLayerUseCase: GetCurrentMapLayerUseCase,private val setCurrentMapLayerUseCase: SetCurrentMapLayerUseCase) :ViewModel() {

    /**
     * These hold the ids returned by eventSubscriber.subscribe. Null means not yet subscribed;
     * getWidgetsList checks this, and onCleared skips unsubscribing.
     */
    var settingsSubscriberId: String? = null
    var newChatMessagesSubscriberId: String? = null
    /**
     * Nothing is loaded here, so data arrives only after getWidgets runs or an event fires. Each
     * first call adds the subscriptions; later calls reuse them.
     */
    fun getWidgetsList(): LiveData<Result<List<WidgetModel>>> {
        val data = _widgetsList
        if (settingsSubscriberId == null) subscribeToSettingsUpdate()
        return data
    }

    /**
     * Reading this property runs getWidgetsList, so the first read also subscribes. JvmName fixes
     * the JVM getter name as widgetsList.
     */
    val widgetsList: LiveData<Result<List<WidgetModel>>> @JvmName("widgetsList") get() = getWidgetsList()

    // Reloads the widgets whenever settings change or a new chat message arrives
    private fun subscribeToSettingsUpdate() {
        // Both handlers call getWidgets, which launches in viewModelScope, so a reload fired after
        // onCleared does not run.
        settingsSubscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE) {
            getWidgets()
        }
        newChatMessagesSubscriberId = eventSubscriber.subscribe(Event.NEW_CHAT_MESSAGE) {
            getWidgets()
        }
    }

    override fun onCleared() {
        super.onCleared()
        settingsSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        newChatMessagesSubscriberId?.let { eventSubscriber.unsubscribe(it) }
    }

    val currentMapLayer: LiveData<Result<Int>>
        get() = _currentMapLayer

    fun getWidgets() {
        viewModelScope.launch {
            _widgetsList.postValue(Result.loading(null))
            val result = getWidgetsUseCase.invoke()
            _widgetsList.postValue(result)
        }
    }

    fun loadCurrentMapLayer(){
        viewModelScope.launch {
            _currentMapLayer.postValue(Result.loading(null))
            val result = getCurrentMapLayerUseCase.invoke()
            _currentMapLayer.postValue(result)
        }
    }

    /**
     * The list is saved but not reloaded, so widgetsList keeps its previous value until getWidgets
     * runs or an event fires.
     */
    fun setWidgets(widgets: List<WidgetModel>) {
        viewModelScope.launch {
            setWidgetsUseCase.invoke(widgets)
        }
    }

    fun updateWidgetModel(value: WidgetModel) {
        viewModelScope.launch {
            updateWidgetModelUseCase.invoke(value)
            // The reload runs only after the update finishes, so the posted list includes the
            // change.
            getWidgets()
        }
    }

    /**
     * The layer is stored without updating currentMapLayer; call loadCurrentMapLayer to publish
     * it.
     */
    fun setCurrentMapLayer(layer: Int){
        viewModelScope.launch {
            setCurrentMapLayerUseCase.invoke(layer)
        }
    }

    /**
     * These are static, so every instance posts to and exposes the same two events.
     */
    companion object {
        private val _widgetsList = SingleLiveEvent<Result<List<WidgetModel>>>()
        private val _currentMapLayer = SingleLiveEvent<Result<Int>>()
    }

}
