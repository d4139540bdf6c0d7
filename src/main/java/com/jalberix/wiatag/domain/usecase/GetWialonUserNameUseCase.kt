/*
 * Reads the Wialon user name string from WiaTagRepository inside tryOnIOWithException and hands
 * the resulting Result<String> back to the invoking coroutine.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetWialonUserNameUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<String> = tryOnIOWithException {
        wiaTagRepository.getWialonUserName()
    }
}
