/*
 * Sends a text message with an optional location through the repository, switching to the IO
 * dispatcher before the call.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendChatMessageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    /**
     * Returns whatever sendText returns, and any exception it throws reaches the caller.
     */
    suspend operator fun invoke(text: String, location: Location?) = withContext(Dispatchers.IO) {
         wiaTagRepository.sendText(text, location)
    }
}
