package com.jalberix.wiatag.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.round
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Lbs
import com.jalberix.wiatagkit.Location
import com.jalberix.wiatagkit.Message
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

// This file is an excerpt of WiaTagRepositoryImpl. It holds the widget update, the conversion of stored
// messages into wire messages, and the loading and compression of images.
// Members used here but declared in other parts of the class:
//   suspend fun getWidgets(): Result<List<WidgetModel>>
//   suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean>
//   private fun compressToMax10Mb(bitmap: Bitmap): ByteArray
//   private fun resize(bitmap: Bitmap, ...): Bitmap  (second parameter has a default value)
//   private fun addJsonParams(json: String, message: Message)
class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val context: Context,
) : WiaTagRepository {

    companion object

    /**
     * Copies the incoming fields onto the last stored widget with the same widget type. If no
     * widget matches, nothing changes, but the unchanged list is still saved. Any status other
     * than SUCCESS returns an error.
     */
    override suspend fun updateWidget(widget: WidgetModel): Result<Boolean> {
        val result = getWidgets()
        when (result.status) {
            Status.ERROR -> return Result.error("Some error", null)
            Status.SUCCESS -> {
                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.activeStatusName = widget.activeStatusName

                result.data
                    ?.findLast { it.widgetType.type == widget.widgetType.type }
                    ?.isVisible = widget.isVisible

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.isExtended = widget.isExtended

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.statusTriggerOnce = widget.statusTriggerOnce

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.emergencyNumber = widget.emergencyNumber

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.photoQuality = widget.photoQuality

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.autoSendQr = widget.autoSendQr

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.imageQuality = widget.imageQuality

                result.data
                    ?.lastOrNull { it.widgetType.type == widget.widgetType.type }
                    ?.outgoingImagesQuality = widget.outgoingImagesQuality

                // A SUCCESS result with null data is treated as an error, and nothing is saved.
                val data = result.data ?: return Result.error("Some error", null)
                return setWidgets(data)
            }
            else -> return Result.error("Some error", null)
        }
    }

    override suspend fun getPushState(): Result<Pair<Boolean, Boolean>> {
        return Result.success(preferences.getPushState())
    }

    fun Collection<MessageEntity>.toWiaTagMessageList(): List<Message> =
        map { it.toWiaTagMessageList() }

    /**
     * Builds one wire Message from a stored entity. Each field is added only when its source
     * columns are present.
     */
    fun MessageEntity.toWiaTagMessageList(): Message = Message().apply {
        // Service messages carry only the time and a single integer parameter
        if (type == MessageType.SERVICE_MESSAGE.value) {
            // Throws if time or intValue is null. The early return skips SOS, image, location and
            // all other fields for service messages.
            time(time!!).addParam(paramName, intValue!!)
            return@apply
        }
        if (type == MessageType.SOS_MESSAGE.value) {
            sos()
        }

        // An image that cannot be read is only logged. The message is still built and sent without
        // an image.
        if (type == MessageType.IMAGE_MESSAGE.value) {
            try {
                wiaTagLogger.log("imagePath: $imagePath")
                // First treats imagePath as a content URI string.
                val imageName = DocumentFile.fromSingleUri(
                    context,
                    Uri.parse(imagePath!!)
                )?.name
                wiaTagLogger.log("imageName: $imageName")
                image(
                    imageName,
                    getImgByteArray(
                        Uri.parse(imagePath!!),
                        isNeedToResize ?: false
                    )
                )
            } catch (ex: Exception) {
                wiaTagLogger.log(ex.message ?: "")
                wiaTagLogger.log("exception: " + ex.stackTraceToString())

                // Fall back to treating the path as a local file shared through the FileProvider
                try {
                    // The authority must match the provider declared as packageName + ".provider",
                    // or getUriForFile throws and the image is dropped.
                    val uri2 = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        File(imagePath!!)
                    )
                    wiaTagLogger.log("uri2: $uri2")
                    val imageName = DocumentFile.fromSingleUri(
                        context,
                        uri2
                    )?.name
                    image(
                        imageName,
                        getImgByteArray(
                            uri2,
                            isNeedToResize ?: false
                        )
                    )
                } catch (ex2: Exception) {
                    wiaTagLogger.log(ex2.message ?: "")
                    wiaTagLogger.log("exception: " + ex2.stackTraceToString())
                }
            }
        }

        if (!textValue.isNullOrBlank()) {
            addParam("text", textValue)
        }

        if (time != null) {
            time(time!!)
        }

        // LBS is sent only when all four cell fields are set. LAC and CID go in as single-element
        // arrays, and the last two arguments are null.
        if (lbs_cid != null && lbs_lac != null && lbs_mcc != null && lbs_mnc != null) {
            lbs(
                Lbs(
                    intArrayOf(lbs_lac!!),
                    lbs_mnc!!,
                    lbs_mcc!!,
                    intArrayOf(lbs_cid!!),
                    null,
                    null
                )
            )
        }

        if (horizontalAccuracy != null) {
            accuracy(horizontalAccuracy!!.round(1))
        }

        // The mock-location flag is sent only when it is positive.
        if (isMockLocation > 0) {
            addParam("mc", isMockLocation)
        }

        // Status name and index are sent together or not at all.
        if (!status.isNullOrBlank() && statusId != null) {
            addParam("status", status)
            addParam("status_index", statusId!!)
        }

        if (!paramsInJson.isNullOrBlank()) {
            addJsonParams(paramsInJson!!, this)
        }

        if (isBeaconAvailable != null) {
            addParam("beacon", isBeaconAvailable!!.toInt())
        }

        if (batteryLevel != null) {
            // Values outside the byte range wrap instead of clamping.
            batteryLevel(batteryLevel!!.toByte())
        }

        // A location needs latitude, longitude and speed. A missing altitude, bearing or satellite
        // count is sent as 0.
        if (latitude != null && longitude != null && speed != null) {
            location(
                Location(
                    latitude!!,
                    longitude!!,
                    altitude?.toDouble() ?: 0.0,
                    speed?.toFloat() ?: 0f,
                    bearing?.toShort() ?: 0.toShort(),
                    satellites?.toByte() ?: 0.toByte()
                )
            )
        }
    }

    /**
     * Throws IOException when the URI cannot be opened or decoded. Callers catch and log it.
     */
    @Throws(IOException::class)
    private fun getImgByteArray(uri: Uri, isNeedToResize: Boolean = false): ByteArray {
        wiaTagLogger.log("img uri: $uri")

        // Below API 28 ImageDecoder is unavailable, so MediaStore is used instead.
        val bitmap: Bitmap = if (Build.VERSION.SDK_INT < 28) {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } else {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            // The copy gives a mutable ARGB_8888 bitmap, whatever config the decoder chose.
            ImageDecoder.decodeBitmap(source)
                .copy(Bitmap.Config.ARGB_8888, true)
        }
        wiaTagLogger.log("bitmap config: ${bitmap.config}")

        wiaTagLogger.log("bitmap isNeedToResize: $isNeedToResize")

        when {
            // Resized images are always JPEG at quality 75 with no size cap. Other images go
            // through the 10 MB compression path.
            isNeedToResize -> {
                val bitmapResized = resize(bitmap)
                val baos = ByteArrayOutputStream()
                bitmapResized.compress(Bitmap.CompressFormat.JPEG, 75, baos)
                wiaTagLogger.log("bitmap compressed after resize: ${baos.toByteArray().size}")
                return baos.toByteArray()
            }

            else -> return compressToMax10Mb(bitmap)
        }
    }
}
