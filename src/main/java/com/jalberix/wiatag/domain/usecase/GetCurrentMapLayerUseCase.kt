/*
 * Reads the current map layer number from the injected WiaTagRepository; the call runs inside
 * tryOnIOWithException and its Result<Int> is handed back unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetCurrentMapLayerUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<Int> = tryOnIOWithException {
        wiaTagRepository.getCurrentMapLayer()
    }
}
