/*
 * Sends a status text, optional id and optional location through the repository on Dispatchers.IO.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SendStatusUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    /**
     * No tryOnIOWithException here: withContext rethrows any exception from sendStatus straight to
     * the caller.
     */
    suspend operator fun invoke(
        status: String, statusId: Int?, location: Location?
    ) = withContext(Dispatchers.IO) {
        wiaTagRepository.sendStatus(status, statusId, location)
    }

}
