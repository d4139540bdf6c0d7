/*
 * Sends a chat message, or only the location when there is no text, inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendChatMsgUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository){

    suspend operator fun invoke(location: Location?, text: String, time: Long) = tryOnIOWithException {

        // The message is chosen by the text: for example, ("hi", 1000) calls
        // sendChatMessage(location, "hi", 1000), while ("", 1000) calls
        // sendCurrentLocation(location) and drops the time.
        if (text.isNotEmpty())
            wiaTagRepository.sendChatMessage(location, text, time)
        else
            wiaTagRepository.sendCurrentLocation(location)
    }
}
