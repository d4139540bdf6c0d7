package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendImageUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Queues and uploads an image (a picked image or a taken photo) with an optional caption and the
 * current location. The image is read from its URI when the queue is uploaded.
 */
@AndroidEntryPoint(ActionsBaseService::class)
class SendImageService : Hilt_SendImageService() {

    @Inject lateinit var sendImageUseCase: SendImageUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NotificationsHelper.SEND_IMAGE_NOTIFICATION_ID, notificationsHelper.createSendImageNotification())
        val uri = intent?.data
        if (uri == null) {
            stop()
            return START_NOT_STICKY
        }
        val text = intent.getStringExtra(EXTRA_TEXT) ?: ""
        val isPhoto = intent.getBooleanExtra(EXTRA_IS_PHOTO, false)
        val imageName = uri.lastPathSegment ?: "img_${System.currentTimeMillis()}.jpg"
        sendWithCurrentLocation(eventObservable) { location ->
            sendImageUseCase(imageName, uri.toString(), location, text, isPhoto)
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val EXTRA_TEXT = "extra_text"
        private const val EXTRA_IS_PHOTO = "extra_is_photo"

        /**
         * isPhoto picks the photo widget's quality setting instead of the image widget's.
         */
        fun sendImage(context: Context, uri: Uri, text: String = "", isPhoto: Boolean = false) {
            val intent = Intent(context, SendImageService::class.java)
                .setData(uri)
                .putExtra(EXTRA_TEXT, text)
                .putExtra(EXTRA_IS_PHOTO, isPhoto)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
