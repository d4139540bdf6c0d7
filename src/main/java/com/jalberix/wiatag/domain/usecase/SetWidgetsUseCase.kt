/*
 * Hands the whole list of widget models to the repository's setWidgets inside
 * tryOnIOWithException. The list is passed as given, so an empty list also reaches the repository.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject

class SetWidgetsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(widgets: List<WidgetModel>) = tryOnIOWithException {
        wiaTagRepository.setWidgets(widgets)
    }
}
