/*
 * Backs the settings screen with LiveData fed by use-case calls: each action launches a coroutine
 * in viewModelScope, often posts a loading Result first, then posts the use case's Result. The
 * backing fields live in the companion object, so every instance of this ViewModel shares them,
 * and a new instance starts with whatever was last posted. Reading the config, wialonUser,
 * credentials or scheduleSwitchIsOn getters starts a fresh load every time. The other getters only
 * expose their field and change only after an explicit call.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val sendLogsUseCase: SendLogsUseCase,
    private val wiaTagLogger: WiaTagLogger,
    private val changePushState: ChangePushStateUseCase,
    private val getWialonUserNameUseCase: GetWialonUserNameUseCase,
    private val getPushState: GetPushStateUseCase,
    private val getCredentialsUseCase: GetCredentialsUseCase,
    private val getLocalConfigUseCase: GetLocalConfigUseCase,
    private val saveConfigUseCase: SaveConfigUseCase,
    private val preferences: Preferences
) : ViewModel() {

    /**
     * Held statically rather than per instance, so results outlive a cleared ViewModel and are
     * seen by every SettingsViewModel at once.
     */
    companion object {
        private val _sendLogs = SingleLiveEvent<Result<Any>>()
        private val _logsFile = SingleLiveEvent<Result<String>>()
        private val _changePush = SingleLiveEvent<Result<Any>>()
        private val _pushState = SingleLiveEvent<Result<Pair<Boolean, Boolean>>>()
        private val _wialonUser = MutableLiveData<Result<String>>()
        private val _credentials = MutableLiveData<Credentials>()
        private val _config = MutableLiveData<Result<Config>>()
        private val _saveConfigResult = SingleLiveEvent<Result<Any>>()
        private val _scheduleSwitchIsOn = MutableLiveData<Boolean>()

    }

    /**
     * Each read re-posts the stored preference, so observers pick up changes made outside this
     * ViewModel; callers that read it repeatedly trigger repeated posts.
     */
    val scheduleSwitchIsOn: LiveData<Boolean>
        get() {
            updateScheduleSwitchIsOn()
            return _scheduleSwitchIsOn
        }

    private fun updateScheduleSwitchIsOn() {
        _scheduleSwitchIsOn.postValue(preferences.getScheduleEnabledByUser())
    }

    /**
     * Writes the preference before re-posting it, so the posted value is the one just saved.
     */
    fun setScheduleEnabledByUser(enabled: Boolean) {
        preferences.setScheduleEnabledByUser(enabled)
        updateScheduleSwitchIsOn()
    }

    val saveConfigResult: LiveData<Result<Any>>
        get() = _saveConfigResult

    val config: LiveData<Result<Config>>
        get() {
            loadConfig()
            return _config
        }

    val wialonUser: LiveData<Result<String>>
        get() {
            getWialonUserName()
            return _wialonUser
        }

    val credentials: LiveData<Credentials>
        get() {
            loadCredentials()
            return _credentials
        }

    private fun loadCredentials() {
        viewModelScope.launch {
            val result = getCredentialsUseCase.invoke()
            // Only a successful result with non-null data is posted; failures are dropped
            // silently, and observers keep the previous credentials.
            if (result.status == Status.SUCCESS) {
                result.data?.let { _credentials.postValue(it) }
            }
        }
    }

    /**
     * Public so the screen can retry; the loading Result is posted before the call so observers
     * can show progress.
     */
    fun getWialonUserName() {
        viewModelScope.launch {
            _wialonUser.postValue(Result.loading(null))
            val response = getWialonUserNameUseCase.invoke()
            _wialonUser.postValue(response)
        }
    }

    private fun loadConfig() {
        viewModelScope.launch {
            val response = getLocalConfigUseCase.invoke()
            _config.postValue(response)
        }
    }

    val sendLogs: LiveData<Result<Any>>
        get() = _sendLogs

    val changePush: LiveData<Result<Any>>
        get() = _changePush

    val pushState: LiveData<Result<Pair<Boolean, Boolean>>>
        get() = _pushState

    /**
     * Because postValue delivers on the main thread and keeps only the latest pending value, a
     * very fast response can replace the loading state before observers see it.
     */
    fun sendLogs() {
        viewModelScope.launch {
            _sendLogs.postValue(Result.loading(null))
            // The window is the last 7 days in Unix seconds, 7*24*60*60 = 604800; at now =
            // 1,000,000 s it runs from 395,200 to 1,000,000.
            val startLogTime = Date().time / 1000 - 7 * 24 * 60 * 60
            val endLogTime = Date().time / 1000
            val response = sendLogsUseCase.invoke(startLogTime, endLogTime)
            _sendLogs.postValue(response)
        }
    }

    val logsFile: LiveData<Result<String>>
        get() = _logsFile

    /**
     * Writes the last 7 days of logs, with the same header and window as sendLogs, to a file for
     * the mail button; its path is posted, or "Logs is empty" when the window holds no logs.
     */
    fun loadLogsFile() {
        // Runs on the IO dispatcher because the logger writes a file.
        viewModelScope.launch(Dispatchers.IO) {
            _logsFile.postValue(Result.loading(null))
            val endLogTime = Date().time / 1000
            // A null config from a failed load is passed through unchanged.
            val path = wiaTagLogger.getLogsFilePath(endLogTime - 7 * 24 * 60 * 60, endLogTime, getLocalConfigUseCase().data)
            _logsFile.postValue(if (path.isBlank()) Result.error("Logs is empty", null) else Result.success(path))
        }
    }

    /**
     * Both flags are forwarded as given; the loading-then-result sequence matches checkPushState.
     */
    fun updatePushes(isPush: Boolean, isTcp: Boolean) {
        viewModelScope.launch {
            _changePush.postValue(Result.loading(null))
            val response = changePushState.invoke(isPush, isTcp)
            _changePush.postValue(response)
        }
    }

    /**
     * Unlike the other actions, no loading state is posted, so observers see only the final
     * Result.
     */
    fun saveConfig(config: Config) {
        viewModelScope.launch {
            val response = saveConfigUseCase.invoke(config)
            _saveConfigResult.postValue(response)
        }
    }

    /**
     * Results go to pushState, which changes only when this is called.
     */
    fun checkPushState() {
        viewModelScope.launch {
            _pushState.postValue(Result.loading(null))
            val response = getPushState.invoke()
            _pushState.postValue(response)
        }
    }

}
