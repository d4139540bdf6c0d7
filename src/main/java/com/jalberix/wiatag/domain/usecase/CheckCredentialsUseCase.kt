/*
 * Asks the repository whether a login is already in place and returns that Boolean as a Result
 * built by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException

import javax.inject.Inject

class CheckCredentialsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(): Result<Boolean>  = tryOnIOWithException {
        wiaTagRepository.isAlreadyLoggedIn()
    }
}
