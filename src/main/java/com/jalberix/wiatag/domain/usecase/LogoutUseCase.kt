/*
 * Logs out through the repository; the call runs inside tryOnIOWithException, whose return value
 * the caller receives.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke() = tryOnIOWithException {
        wiaTagRepository.logout()
    }
}
