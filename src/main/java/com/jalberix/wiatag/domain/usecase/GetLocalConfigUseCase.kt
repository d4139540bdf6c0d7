/*
 * Loads the stored Config from WiaTagRepository on Dispatchers.IO.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocalConfigUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<Config> {
        return withContext(Dispatchers.IO) {
            // The repository's own Result passes through unchanged; without tryOnIOWithException
            // here, a thrown exception reaches the caller.
            wiaTagRepository.getConfig()
        }
    }
}
