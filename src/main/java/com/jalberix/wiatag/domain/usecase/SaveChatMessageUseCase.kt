/*
 * Turns raw chat text into a stored message on the IO dispatcher and returns the prepared entity
 * wrapped in Result.success.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveChatMessageUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(message: String): Result<MessageEntity> =
        withContext(Dispatchers.IO) {
            val preparedMessage = wiaTagRepository.prepareTextMessage(message)
            // The message is stored as a one-element list, and any exception here is not caught,
            // so it reaches the caller.
            wiaTagRepository.saveChatMessage(listOf(preparedMessage))
            Result.success(preparedMessage)
        }
}
