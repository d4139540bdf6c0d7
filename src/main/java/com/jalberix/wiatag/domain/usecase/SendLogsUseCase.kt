/*
 * Forwards a request to send logs between the from and to values to the repository, with the call
 * wrapped by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendLogsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(from: Long, to: Long) = tryOnIOWithException {
        wiaTagRepository.sendLogs(from, to)
    }

}
