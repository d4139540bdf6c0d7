/*
 * Holds one SslErrorHandler and answers it with proceed() on click; the dialog and the button
 * index are ignored.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.content.DialogInterface
import android.webkit.SslErrorHandler

/**
 * "Continue" on the certificate warning: loads the page despite the SSL error.
 */
class SslContinueListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.proceed()
    }
}
