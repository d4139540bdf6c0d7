/*
 * Exposes location tracking state, credentials and config, the current screen, the current status
 * and the error and message counts to the UI as LiveData, and passes user actions to use cases on
 * viewModelScope. Reading several of these properties is what starts their work: the getter
 * launches a load and, for some of them, re-registers EventSubscriber callbacks that reload the
 * data when an event arrives. Subscriber ids are kept in fields, so each re-registration first
 * drops the previous subscription and onCleared drops all four that are still set. Results are
 * delivered with postValue, which LiveData hands to observers on the main thread.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The application is passed to AndroidViewModel so that getApplication can later check whether
 * LocationTrackingService is running.
 */
class MainViewModel @Inject constructor(
    application: Application,
    private val getCredsAndConfigUseCase: GetCredentialsAndConfigUseCase,
    private val setTrackingModeUseCase: SetTrackingModeUseCase,
    private val setCurrentScreenUseCase: SetCurrentScreenUseCase,
    private val getCurrentScreenUseCase: GetCurrentScreenUseCase,
    private val getCurrentStatusUseCase: GetCurrentStatusUseCase,
    private val getErrorAndMessagesCountUseCase: GetErrorAndMessagesCountUseCase,
    private val checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase,
    private val sendConfigUseCase: SendConfigUseCase,
    private val sendQueryPhotoDeclineParamUseCase: SendQueryPhotoDeclineParamUseCase,
    private val updateWidgetModelUseCase: UpdateWidgetModelUseCase,
    private val setStatusUseCase: SetStatusUseCase,
    private val eventSubscriber: EventSubscriber,
    private val wiaTagLogger: WiaTagLogger,
) : AndroidViewModel(application) {

    /**
     * Holds the pair exactly as getCredsAndConfigUseCase returns it, and either side may be null.
     */
    private val _credsAndConfig: MutableLiveData<Pair<Credentials?, Config?>> = MutableLiveData()
    private val _switchState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Nullable so the value can go back to null one second after each true or false result.
     */
    private val _trackingModeUpdateSuccess = MutableLiveData<Boolean?>()
    val trackingModeUpdateSuccess: LiveData<Boolean?> = _trackingModeUpdateSuccess
    private val _currentScreen: SingleLiveEvent<Int> = SingleLiveEvent()
    private val _currentStatus: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Each read launches a new status load. Only a SUCCESS result is posted, so after a failure
     * observers keep the last value or get none.
     */
    val currentStatus: LiveData<String>
        get() {
            loadCurrentStatus()
            return _currentStatus
        }

    /**
     * Public so that setStatus, or a caller, can refresh the status without reading currentStatus
     * again.
     */
    fun loadCurrentStatus() {
        viewModelScope.launch {
            val result = getCurrentStatusUseCase()
            if (result.status == Status.SUCCESS)
                _currentStatus.postValue(result.data)
        }
    }

    private val _errorAndMessagesCount: MutableLiveData<Pair<String, Long>> = MutableLiveData()

    /**
     * Every read replaces the start and stop subscriptions and both stored ids.
     */
    val switchState: LiveData<Boolean>
        get() {
            subscribeToLocationServiceState()
            return _switchState
        }

    val credsAndConfig: LiveData<Pair<Credentials?, Config?>>
        get() {
            // Every read replaces the SETTINGS_UPDATE subscription and configSubscriberId and
            // starts a new load, so read this property once per observer.
            subscribeToConfigUpdate()
            loadCredsAndConfig()
            return _credsAndConfig
        }

    /**
     * Every read replaces the ERROR_UPDATED subscription and errorsSubscriberId.
     */
    val errorAndMessagesCount: LiveData<Pair<String, Long>>
        get() {
            subscribeToSendingError()
            loadErrorAndMessagesCount()
            return _errorAndMessagesCount
        }

    /**
     * Posts whatever the use case returns, without any status check.
     */
    private fun loadErrorAndMessagesCount() {
        viewModelScope.launch { _errorAndMessagesCount.postValue(getErrorAndMessagesCountUseCase()) }
    }

    /**
     * Each read launches a load. The screen index falls back to 0 on ERROR, on any other status,
     * and on SUCCESS with null data.
     */
    val currentScreen: LiveData<Int>
        get() {
            loadCurrentScreen()
            return _currentScreen
        }
    var profileImageUri: Uri? = null
    /**
     * These ids are public and mutable, so outside code that changes them also changes what the
     * next re-subscription and onCleared unsubscribe.
     */
    var configSubscriberId: String? = null
    var locationsServiceStartedSubscriberId: String? = null
    private var errorsSubscriberId: String? = null
    var locationsServiceStoppedSubscriberId: String? = null

    private fun subscribeToConfigUpdate() {
        // Dropping the old id first keeps repeated reads of credsAndConfig from stacking
        // SETTINGS_UPDATE callbacks.
        configSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        configSubscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE) {
            loadCredsAndConfig()
        }
    }

    private fun subscribeToLocationServiceState() {
        // Posts the running state at once, so the switch has a value before any start or stop
        // event fires.
        getLocationServiceState()
        locationsServiceStartedSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        locationsServiceStoppedSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        // Both service events refresh the switch and also reload credentials and config.
        locationsServiceStartedSubscriberId =
            eventSubscriber.subscribe(Event.LOCATION_SERVICE_STARTED) {
                getLocationServiceState()
                loadCredsAndConfig()
            }

        locationsServiceStoppedSubscriberId =
            eventSubscriber.subscribe(Event.LOCATION_SERVICE_STOPPED) {
                getLocationServiceState()
                loadCredsAndConfig()
            }
    }

    private fun subscribeToSendingError() {
        errorsSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        errorsSubscriberId = eventSubscriber.subscribe(Event.ERROR_UPDATED) {
            loadErrorAndMessagesCount()
        }
    }

    /**
     * Only ids that are non-null are dropped. An id is null when its property was never read, or
     * when it was cleared through setErrorsSubscriberId(null).
     */
    override fun onCleared() {
        super.onCleared()
        locationsServiceStartedSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        locationsServiceStoppedSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        configSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        errorsSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
    }

    private fun getLocationServiceState() {
        // The running state is checked at call time, and nothing here polls it between events.
        _switchState.postValue(getApplication<Application>().isServiceRunning(LocationTrackingService::class.java))
    }

    private fun loadCredsAndConfig() {
        viewModelScope.launch { _credsAndConfig.postValue(getCredsAndConfigUseCase()) }
    }

    private fun loadCurrentScreen() {
        viewModelScope.launch {
            val result = getCurrentScreenUseCase()
            when (result.status) {
                Status.SUCCESS -> _currentScreen.postValue(result.data ?: 0)
                Status.ERROR -> _currentScreen.postValue(0)
                else -> _currentScreen.postValue(0)
            }
        }
    }

    fun setCurrentScreen(screen: Int) {
        viewModelScope.launch { setCurrentScreenUseCase(screen) }
    }

    fun checkSystemLocationServiceState() {
        viewModelScope.launch { checkSystemLocationServiceStateUseCase() }
    }

    /**
     * Sends the config only if storing the mode succeeded. When the send succeeds, true is posted,
     * and when it fails with ERROR, false is posted. Either result is followed by a reset to null
     * about 1000 ms later. Any other send status posts nothing, so observers see no result at all.
     */
    fun setTrackingMode(mode: Int) {
        viewModelScope.launch {
            val result = setTrackingModeUseCase(mode)
            if (result.status != Status.SUCCESS) return@launch
            wiaTagLogger.log("sending config after tracking mode change")
            val sendResult = sendConfigUseCase()
            when (sendResult.status) {
                Status.SUCCESS -> {
                    _trackingModeUpdateSuccess.postValue(true)
                    delayedPostValue(null)
                }
                Status.ERROR -> {
                    _trackingModeUpdateSuccess.postValue(false)
                    delayedPostValue(null)
                }
                else -> {}
            }
        }
    }

    // Posts the value one second later, used to reset the tracking mode result
    private fun delayedPostValue(value: Boolean?) {
        // The delayed reset runs on the main-looper Handler, not on viewModelScope, so clearing
        // the view model does not cancel it.
        Handler(Looper.getMainLooper()).postDelayed({
            _trackingModeUpdateSuccess.postValue(value)
        }, 1000)
    }

    fun updateWidgetModel(value: WidgetModel) {
        viewModelScope.launch { updateWidgetModelUseCase(value) }
    }

    fun setStatus(widgetModel: WidgetModel) {
        viewModelScope.launch {
            // orEmpty turns a null name into an empty string, so a single isNotEmpty check rejects
            // both null and empty names.
            val selectedStatusName = widgetModel.selectedStatusName.orEmpty()
            val selectedStatusId = widgetModel.selectedStatusId
            // A status is only set when there is both a non-empty name and an id. For example, a
            // null id skips setStatusUseCase, but loadCurrentStatus is still called.
            if (selectedStatusName.isNotEmpty() && selectedStatusId != null)
                setStatusUseCase(selectedStatusName, selectedStatusId)
            // The reload runs after setStatusUseCase returns in the same coroutine, so it comes
            // after the update call.
            loadCurrentStatus()
        }
    }

    fun sendQueryPhotoDeclineEvent(value: Int) {
        viewModelScope.launch { sendQueryPhotoDeclineParamUseCase(value) }
    }

    /**
     * These accessors expose the private errorsSubscriberId. Setting it changes which subscription
     * the next subscribeToSendingError call and onCleared unsubscribe.
     */
    fun getErrorsSubscriberId(): String? = errorsSubscriberId

    fun setErrorsSubscriberId(errorsSubscriberId: String?) {
        this.errorsSubscriberId = errorsSubscriberId
    }
}
