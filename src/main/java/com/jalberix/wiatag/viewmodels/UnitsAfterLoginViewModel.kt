/*
 * Signs in with an OAuth token and publishes the account's unit list as a single Result.
 * tokenLogin stores the token, then on viewModelScope logs in and loads the units only when the
 * login succeeds. Every outcome, a thrown exception included, ends as one post to
 * unitsResultLiveData.
 */
package com.jalberix.wiatag.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Activity-scoped: the OAuth screens sign in with the token, and UnitListFragment reads the unit
 * list they got from the same instance.
 */
@HiltViewModel
class UnitsAfterLoginViewModel @Inject constructor(
    private val tokenLoginUseCase: TokenLoginUseCase,
    private val getUnitsUseCase: GetUnitsUseCase,
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    /**
     * A single event, so coming back to an OAuth screen does not replay the last answer, while
     * UnitListFragment can still read its value.
     */
    private val _unitsResultLiveData = SingleLiveEvent<Result<List<UnitModel>>>()
    /**
     * Exposed read-only, so only tokenLogin can post results.
     */
    val unitsResultLiveData: LiveData<Result<List<UnitModel>>>
        get() = _unitsResultLiveData

    /**
     * Logs in to the remote API with the access token, then loads the account's units. Any
     * failure is posted as an ERROR with its message. The token is kept for a later re-login
     * (unit creation).
     */
    fun tokenLogin(token: String) {
        // The token is saved before the login starts, so it is kept even if the login then fails.
        // apply writes it to disk in the background.
        MainApplication.getMainApplication().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).edit()
            .putString("key_auth_token", token).apply()
        viewModelScope.launch {
            val result = try {
                val session = tokenLoginUseCase(token)
                // A session that is not SUCCESS skips the unit request. For example, an ERROR
                // session with no message becomes Result.error("Exception", null).
                if (session.status == Status.SUCCESS) getUnitsUseCase()
                else Result.error(session.message ?: "Exception", null)
            } catch (e: Exception) {
                Result.error(e.message ?: "Exception", null)
            }
            // postValue hands the result over to the main thread, where the observers receive it.
            _unitsResultLiveData.postValue(result)
        }
    }
}
