/*
 * Stores a batch of message entities through the repository's saveMessages on the IO dispatcher
 * and returns its result; nothing here catches exceptions.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveLocationsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(messages: List<MessageEntity>) = withContext(Dispatchers.IO) {
        wiaTagRepository.saveMessages(messages)
    }
}
