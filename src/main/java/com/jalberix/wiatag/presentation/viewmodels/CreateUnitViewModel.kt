/*
 * Runs unit creation and the follow-up login as one sequence and reports both through a single
 * Result stream. The screen sees LOADING, then either the creation failure or the login result,
 * never both.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CreateUnitViewModel @Inject constructor(
    private val createUnitUseCase: CreateUnitUseCase,
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    /**
     * SingleLiveEvent delivers each posted result once, so an observer that comes back after a
     * rotation does not repeat navigation or error messages.
     */
    private val _createUnitResult = SingleLiveEvent<Result<Boolean>>()
    val createUnitResult: LiveData<Result<Boolean>>
        get() = _createUnitResult

    /**
     * Creates the unit in the signed-in account, then logs in with its unit id and password the
     * same way as picking a unit from the list. The first failure is posted as is.
     */
    fun createUnitAndLogin(unitName: String, unitId: String, phone: String, password: String) {
        viewModelScope.launch {
            _createUnitResult.postValue(Result.loading(null))
            val created = createUnitUseCase(unitName, unitId, phone, password)
            _createUnitResult.postValue(
                if (created.status == Status.SUCCESS) {
                    // Login uses the id and password the unit was just created with, so a SUCCESS
                    // here means both steps passed.
                    connectUnitUseCase(unitId, password, unitName = unitName)
                } else {
                    created
                }
            )
        }
    }
}
