/*
 * Sends a text message with a location, or only the location when the text is empty, inside
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendCurrentLocationUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository){

    suspend operator fun invoke(location: Location?, text: String) = tryOnIOWithException {

        // Unlike SendChatMsgUseCase, non-empty text goes to sendTextMessage, which takes no
        // timestamp, while an empty string falls back to sendCurrentLocation.
        if (text.isNotEmpty())
            wiaTagRepository.sendTextMessage(location, text)
        else
            wiaTagRepository.sendCurrentLocation(location)
    }
}
