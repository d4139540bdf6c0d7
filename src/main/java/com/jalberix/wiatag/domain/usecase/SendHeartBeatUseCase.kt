/*
 * Sends a heartbeat through the repository on the IO dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendHeartBeatUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository){

    /**
     * Exceptions from sendHeartBeat are not wrapped here, so the caller must handle them.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        wiaTagRepository.sendHeartBeat()
    }
}
