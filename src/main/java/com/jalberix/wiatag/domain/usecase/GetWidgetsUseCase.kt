/*
 * Loads WidgetModel entries, a presentation-layer type, from WiaTagRepository and returns them as
 * the Result<List<WidgetModel>> produced by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject

class GetWidgetsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<List<WidgetModel>> = tryOnIOWithException {
        wiaTagRepository.getWidgets()
    }
}
