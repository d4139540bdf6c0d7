/*
 * Fetches the current status string from WiaTagRepository through tryOnIOWithException, so the
 * invoking coroutine gets a Result<String> rather than the raw value.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetCurrentStatusUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<String> = tryOnIOWithException {
        wiaTagRepository.getCurrentStatus()
    }
}
