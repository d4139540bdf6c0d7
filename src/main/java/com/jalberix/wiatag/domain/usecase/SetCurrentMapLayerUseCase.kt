/*
 * Passes the map layer number to the repository's setCurrentMapLayer, with the call wrapped in
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetCurrentMapLayerUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(layer: Int) = tryOnIOWithException {
        wiaTagRepository.setCurrentMapLayer(layer)
    }

}
