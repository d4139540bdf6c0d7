/*
 * Exposes the repository's unloading of queued messages as a use case, run through
 * tryOnIOWithException, with no arguments and no state of its own.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class UnloadUnsentMessagesUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * Sends every queued message; a failure comes back as an error result.
     */
    suspend operator fun invoke(): Result<Any> = tryOnIOWithException {
        wiaTagRepository.unloadUnsentMessages()
    }
}
