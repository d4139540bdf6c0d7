/*
 * Gathers the last error and the message count from WiaTagRepository on Dispatchers.IO and returns
 * them together as one Pair.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetErrorAndMessagesCountUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Pair<String, Long> {
        return withContext(Dispatchers.IO) {
            val lastError = wiaTagRepository.getLastError()
            // The two reads run one after the other; with no Result wrapper, an exception from
            // either reaches the caller.
            val msgCount = wiaTagRepository.getMessagesCount()

            Pair(lastError, msgCount)
        }

    }
}
