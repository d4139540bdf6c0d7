/*
 * Resolves a link's preview result from the disk cache or by parsing the page, and reports success
 * or failure to a ResultReceiver. Fresh results go into both the shared memory and disk caches.
 * The callback carries only the link, which receivers read back with unpackPayload. Equality uses
 * only link, so duplicate requests for one link compare equal.
 */
package com.jalberix.chat.linkpreview.transport

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import com.jalberix.chat.isOnline
import com.jalberix.chat.linkpreview.LinkParser
import java.io.Serializable

internal class Request(internal val link: String) : Serializable {

    fun execute(context: Context, callback: ResultReceiver) {
        val appContext = context.applicationContext

        val diskCache = AsyncParseExecutor.getDiskCache(appContext)
        val memoryCache = AsyncParseExecutor.memoryCache

        try {
            var response = diskCache[link]
            if (response?.isSuccessful() == true) {
                memoryCache[link] = response
            }

            // A cached failure is retried, so an earlier offline error is replaced once the device
            // is online.
            if (response == null || !response.isSuccessful()) {
                response = if (isOnline(context)) {
                    LinkParser(link).loadHtml()
                } else {
                    Response(errorCode = Response.CONNECTION_ERROR_CODE)
                }

                memoryCache[link] = response
                diskCache[link] = response

            }

            handleResponse(callback, response)
        } catch (e: Exception) {
            e.printStackTrace()

            handleResponse(callback, Response(errorCode = Response.UNKNOWN_ERROR_CODE))
        }
    }

    internal fun handleResponse(callback: ResultReceiver, response: Response) {
        val status = when {
            response.isSuccessful() -> ResultStatus.SUCCESS
            else -> ResultStatus.FAIL
        }
        val results = Bundle()
        results.putString(ARG_LINK, link)
        // The result code is the ResultStatus ordinal, so receivers must map it back using the
        // same enum order.
        callback.send(status.ordinal, results)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Request) return false

        return link == other.link
    }

    override fun hashCode(): Int {
        return link.hashCode()
    }

    companion object {
        private val ARG_LINK = Request::class.toString() + ".arg_link "

        internal fun unpackPayload(result: Bundle): String = result.getString(ARG_LINK)!!
    }
}
