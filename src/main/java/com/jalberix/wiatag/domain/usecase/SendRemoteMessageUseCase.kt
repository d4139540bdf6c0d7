/*
 * Sends a remote message with its time, optional location and optional params string via the
 * repository, wrapped in tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendRemoteMessageUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * Null location or params are forwarded unchanged to sendRemoteMessage.
     */
    suspend operator fun invoke(time: Long, location: Location?, params: String?) =
        tryOnIOWithException {
            wiaTagRepository.sendRemoteMessage(time, location, params)
        }

}
