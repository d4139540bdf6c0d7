/*
 * Calls the repository's tokenLogin with the given token on Dispatchers.IO and returns its result.
 * Plain withContext lets any exception from tokenLogin reach the caller.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TokenLoginUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(token: String) = withContext(Dispatchers.IO) {
        wiaTagRepository.tokenLogin(token)
    }
}
