/*
 * Sends an image through the repository inside tryOnIOWithException, either from bytes already in
 * memory or from a file path with extra text.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendImageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository){

    /**
     * This overload takes the image bytes directly and sends no caption or photo flag.
     */
    suspend operator fun invoke(imageName: String, image: ByteArray, location: Location?) = tryOnIOWithException {
        wiaTagRepository.sendImage(imageName, image, location)
    }

    /**
     * This overload passes a path instead of bytes, together with a caption and the isPhoto flag.
     */
    suspend operator fun invoke(imageName: String, imagePath: String, location: Location?, text: String, isPhoto: Boolean) = tryOnIOWithException {
        wiaTagRepository.sendImage(imageName, imagePath, location, text, isPhoto)
    }
}
