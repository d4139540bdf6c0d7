/*
 * Fetches the current screen as an Int from WiaTagRepository, wrapping the suspend call in
 * tryOnIOWithException so callers receive a Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetCurrentScreenUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<Int> = tryOnIOWithException {
        wiaTagRepository.getCurrentScreen()
    }
}
