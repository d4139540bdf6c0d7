/*
 * Loads the list of UnitModel entries from WiaTagRepository; the call runs through
 * tryOnIOWithException, whose Result<List<UnitModel>> is returned directly to the caller.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetUnitsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<List<UnitModel>> = tryOnIOWithException {
        wiaTagRepository.getUnitList()
    }
}
