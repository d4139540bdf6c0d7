/*
 * Queries the repository for the system location service state; the return type is not declared
 * and is whatever tryOnIOWithException yields for that call.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException

import javax.inject.Inject

class CheckSystemLocationServiceStateUseCase  @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
){
    suspend operator fun invoke() =
        tryOnIOWithException {
            wiaTagRepository.checkSystemLocationServiceState()
        }
}
