/*
 * Reads the stored credentials and config from the repository on Dispatchers.IO. Either half of
 * the pair may be null. withContext rethrows any exception from the repository to the caller
 * instead of wrapping it in a Result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.model.Credentials

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCredentialsAndConfigUseCase  @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(): Pair<Credentials?, Config?> =
        withContext(Dispatchers.IO) {
            wiaTagRepository.getCredentialsAndConfig()
        }
}
