/*
 * Asks the repository to unload its unsent messages, running the call on the IO dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendLocationsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    /**
     * Takes no arguments and returns the repository's result, with any exception it throws
     * reaching the caller.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
         wiaTagRepository.unloadUnsentMessages()
    }
}
