/*
 * Holds the outcome of a link preview parse: an optional web page and an error code, where zero
 * means success and the negative constants name failures.
 */
package com.jalberix.chat.linkpreview.transport

import com.jalberix.chat.linkpreview.WebPage
import java.io.Serializable

/**
 * LinkPreview response class.
 */
class Response(val webPage: WebPage? = null, val errorCode: Int = 0): Serializable {

    fun isSuccessful() = errorCode == 0

    companion object {

        val CONNECTION_ERROR_CODE = -1

        val TIMEOUT_ERROR_CODE = -2

        val MALFORMED_URL_ERROR_CODE = -3

        val UNKNOWN_ERROR_CODE = -4
        
    }

}
