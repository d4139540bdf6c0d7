/*
 * Deletes one chat message through the repository by its time, returning straight away without a
 * coroutine.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject

class DeleteChatMessageUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * Not suspending: the chat screen calls it outside a coroutine, and the database allows
     * main-thread queries. The time is the chat message's key.
     */
    operator fun invoke(time: Long) = wiaTagRepository.deleteChatMessage(time)
}
