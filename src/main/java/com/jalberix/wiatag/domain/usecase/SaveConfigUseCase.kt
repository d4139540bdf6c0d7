/*
 * Saves a Config through the repository on the IO dispatcher; the result is whatever saveConfig
 * returns, and its exceptions reach the caller uncaught.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(config: Config) = withContext(Dispatchers.IO) {
        wiaTagRepository.saveConfig(config)
    }
}
