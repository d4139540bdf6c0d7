/*
 * Asks the repository to send its configuration, wrapped in tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendConfigUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository){

    /**
     * A bare call passes errorTm = null through to sendConfig.
     */
    suspend operator fun invoke(errorTm: Long? = null) = tryOnIOWithException {

        wiaTagRepository.sendConfig(errorTm)
    }
}
