/*
 * Forwards a location to the repository's sendBleStateEvent, with the call run inside
 * tryOnIOWithException like the login and logout use cases.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendBleStateUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(location: Location) = tryOnIOWithException {
        wiaTagRepository.sendBleStateEvent(location)
    }
}
