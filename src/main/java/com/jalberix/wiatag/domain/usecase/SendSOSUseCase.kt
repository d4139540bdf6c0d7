/*
 * Triggers an SOS send through the repository with an optional location, wrapped in
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendSOSUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * A null location is forwarded to sendSos as is.
     */
    suspend operator fun invoke(location: Location?) =
        tryOnIOWithException {
            wiaTagRepository.sendSos(location)
        }

}
