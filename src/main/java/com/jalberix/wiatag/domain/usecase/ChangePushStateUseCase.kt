/*
 * Forwards the chosen push channels, given as FCM and TCP flags, to the repository and returns the
 * outcome as a Result<Any> built by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException

import javax.inject.Inject

class ChangePushStateUseCase  @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
){
    suspend operator fun invoke(useFcm: Boolean, useTcp: Boolean): Result<Any> =
        tryOnIOWithException {
            wiaTagRepository.changePushState(useFcm, useTcp)
        }
}
