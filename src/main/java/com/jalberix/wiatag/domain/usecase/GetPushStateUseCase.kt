/*
 * Fetches a pair of push-state flags from WiaTagRepository via tryOnIOWithException and returns
 * them as Result<Pair<Boolean, Boolean>>, keeping the repository's order.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetPushStateUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<Pair<Boolean, Boolean>> = tryOnIOWithException {
        wiaTagRepository.getPushState()
    }
}
