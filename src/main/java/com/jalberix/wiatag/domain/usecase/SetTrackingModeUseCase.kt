/*
 * Forwards a tracking mode number to the repository's setTrackingMode inside tryOnIOWithException.
 * The value reaches the repository exactly as the caller gave it.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetTrackingModeUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(trackingMode: Int) = tryOnIOWithException {
        wiaTagRepository.setTrackingMode(trackingMode)
    }
}
