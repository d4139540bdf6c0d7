/*
 * Passes a screen number unchanged to the repository's setCurrentScreen inside
 * tryOnIOWithException. The class is called like a function through its invoke operator.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetCurrentScreenUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(screen: Int) = tryOnIOWithException {
        wiaTagRepository.setCurrentScreen(screen)
    }
}
