package com.jalberix.wiatag.data

import android.graphics.Bitmap
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONException

class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger
) : WiaTagRepository {

    // Lowers the JPEG quality in steps of 5 until the result fits into 9 MiB.
    private fun compressToMax10Mb(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var quality = 100

        while (quality > 5) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)

            // The limit is 9 * 1024 * 1024 = 9437184 bytes.
            if (byteArrayOutputStream.toByteArray().size <= 9 * 1024 * 1024) {
                wiaTagLogger.log("bitmap compressed: ${byteArrayOutputStream.toByteArray().size}")
                break
            } else {
                wiaTagLogger.log("bitmap compress: ${byteArrayOutputStream.toByteArray().size}")
            }

            quality -= 5
            // Clear the buffer before the next try, or compress would append to the rejected
            // output and the size would never shrink.
            byteArrayOutputStream.reset()
        }

        return byteArrayOutputStream.toByteArray()
    }

    private fun resize(source: Bitmap, maxLength: Int = 1536): Bitmap {
        if (source.width > maxLength || source.height > maxLength) {
            var targetWidth = maxLength
            var targetHeight = maxLength
            val ratio = source.width.toFloat() / source.height

            // Only the shorter side is scaled, so the aspect ratio is kept; 3000x2000 gives ratio
            // 1.5 and becomes 1536x1024.
            if (source.width < source.height) {
                targetWidth = (maxLength * ratio).toInt()
            } else {
                targetHeight = (maxLength / ratio).toInt()
            }
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
        }
        // Images with both sides within maxLength are returned unchanged, not copied.
        return source
    }

    private fun addJsonParams(json: String, message: Message) {
        try {
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                val paramObj = jsonArray.optJSONObject(i)
                // Entries that are not objects, lack a key, have an empty name or an unknown type
                // are skipped, not rejected.
                if (paramObj == null || !paramObj.has("n") || !paramObj.has("t") || !paramObj.has("v")) {
                    continue
                }
                val n = paramObj.optString("n")
                if (n.isNullOrEmpty()) {
                    continue
                }
                val t = paramObj.optInt("t", -1)
                if (t !in 1..6) {
                    continue
                }
                val v: Any = paramObj.opt("v") ?: continue
                // A value whose JSON kind does not match its type code is silently dropped.
                when {
                    t == 1 && v is String -> message.addParam(n, v)
                    t == 2 && v is String -> message.addParam(n, hexStringToByteArray(v))
                    t == 3 && v is Number -> message.addParam(n, v.toInt())
                    t == 4 && v is Number -> message.addParam(n, v.toFloat())
                    t == 5 && v is Number -> message.addParam(n, v.toLong())
                    t == 6 && v is Number -> message.addParam(n, v.toDouble())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // Expects an even length; an odd length makes s[i + 1] throw. Example: "1aFF" gives
            // bytes 0x1A, 0xFF.
            data[i / 2] = ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    companion object
}
