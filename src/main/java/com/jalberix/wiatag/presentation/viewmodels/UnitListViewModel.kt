/*
 * Connects a unit through ConnectUnitUseCase and publishes the outcome to isAlreadyLoggedIn. The
 * connectUnit coroutine first posts a loading Result, then the use case's Result<Boolean>. The
 * backing event lives in the companion object, so every instance of this view model shares one
 * stream.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

class UnitListViewModel @Inject constructor(private val connectUnitUseCase: ConnectUnitUseCase) :
    ViewModel() {

    val isAlreadyLoggedIn: LiveData<Result<Boolean>>
        get() = _isAlreadyLoggedIn

    fun connectUnit(unit: String, password: String, unitName: String) {
        viewModelScope.launch {
            // Observers see loading before the use case runs, and its result replaces that value
            // afterwards.
            _isAlreadyLoggedIn.postValue(Result.loading(null))
            val result: Result<Boolean> = connectUnitUseCase.invoke(unit, password, unitName = unitName)
            _isAlreadyLoggedIn.postValue(result)
        }
    }

    companion object {
        private val _isAlreadyLoggedIn = SingleLiveEvent<Result<Boolean>>()
    }
}
