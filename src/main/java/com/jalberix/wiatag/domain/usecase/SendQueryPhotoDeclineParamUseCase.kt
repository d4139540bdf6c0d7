/*
 * Forwards an integer value to the repository's sendQueryPhotoDeclineEvent, with the call run
 * inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendQueryPhotoDeclineParamUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * The value is passed through unchecked.
     */
    suspend operator fun invoke(value: Int) = tryOnIOWithException {
        wiaTagRepository.sendQueryPhotoDeclineEvent(value)
    }

}
