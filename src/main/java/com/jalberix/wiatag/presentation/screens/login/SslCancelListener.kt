/*
 * Holds one SslErrorHandler and answers it with cancel() on click, whichever dialog or button
 * fired it.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.content.DialogInterface
import android.webkit.SslErrorHandler

/**
 * "Cancel" on the certificate warning: the page is not loaded.
 */
class SslCancelListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.cancel()
    }
}
