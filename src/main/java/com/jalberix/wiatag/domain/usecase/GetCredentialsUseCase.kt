/*
 * Fetches the stored Credentials from the repository on each invoke and returns them as a
 * Result<Credentials> built by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials

import javax.inject.Inject

class GetCredentialsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(): Result<Credentials> =
        tryOnIOWithException {
            wiaTagRepository.getCredentials()
        }

}
