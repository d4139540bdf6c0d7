/*
 * Drives a debug screen that watches the local config and reports config sends. startPing
 * subscribes to SETTINGS_UPDATE events so that each one reloads the config. loadConfig publishes a
 * config only when it differs from the one already held, and sends it through sendConfig when a
 * previous config existed. Send progress and results go out on sendLogs, and config changes go out
 * on loadConfig.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import kotlinx.coroutines.launch

class DebugViewModel(
    private val sendLogsUseCase: SendLogsUseCase,
    private val sendConfigUseCase: SendConfigUseCase,
    private val getLocalConfigUseCase: GetLocalConfigUseCase,
    private val eventSubscriber: EventSubscriber,
) : ViewModel() {

    companion object {
        /**
         * These are held in the companion, so every DebugViewModel instance posts to and exposes
         * the same two events.
         */
        private val _sendLogs = SingleLiveEvent<Result<Any>>()
        private val _loadConfig = SingleLiveEvent<Result<Config>>()
    }

    val sendLogs: LiveData<Result<Any>> get() = _sendLogs
    val loadConfig: LiveData<Result<Config>> get() = _loadConfig

    var subscriberId: String? = null

    private var timer: CountDownTimer? = null

    var config: Config? = null

    fun loadConfig() {
        viewModelScope.launch {
            val result = getLocalConfigUseCase()
            // Null data, or a config equal to the held one, ends the load silently. For example,
            // repeated update events with unchanged settings publish nothing.
            if (result.data == null || result.data == config) return@launch
            // The first successful load only stores the config, while each later differing load
            // also triggers a send.
            if (config != null) sendConfig()
            config = result.data
            _loadConfig.postValue(result)
        }
    }

    fun startPing() {
        subscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE) {
            loadConfig()
        }
    }

    fun stopPing() {
        subscriberId?.also {
            eventSubscriber.unsubscribe(it)
        }
    }

    /**
     * Posts a loading result first, then the result returned by the use case, so observers see two
     * values per send.
     */
    fun sendConfig(hasError: Boolean = false) {
        viewModelScope.launch {
            _sendLogs.postValue(Result.loading(null))
            val sendResult = sendConfigUseCase()
            _sendLogs.postValue(sendResult)
        }
    }
}
