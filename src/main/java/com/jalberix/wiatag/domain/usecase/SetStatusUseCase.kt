/*
 * Passes a status text and its numeric id together, unchanged, to the repository's setStatus
 * inside tryOnIOWithException. Callers supply both values in one call.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetStatusUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(status: String, statusId: Int) = tryOnIOWithException {
        wiaTagRepository.setStatus(status, statusId)
    }
}
