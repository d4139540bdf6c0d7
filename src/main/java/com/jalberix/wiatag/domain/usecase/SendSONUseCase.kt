/*
 * Forwards an integer value to the repository's sendSOnEvent inside tryOnIOWithException; the
 * value is not checked here.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendSONUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(value: Int) = tryOnIOWithException {
        wiaTagRepository.sendSOnEvent(value)
    }

}
