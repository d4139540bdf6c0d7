/*
 * Handles the dialog's OK button by setting canShowPage on the same client that
 * ErrorCancelListener clears, then dismissing the dialog without firing a cancel listener.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.content.DialogInterface

/**
 * "OK" on the page load error: the WebView may show pages again once they finish loading.
 */
class ErrorOkListener(
    private val webViewClient: OAuthLocalFragment.OAuthWebViewClient
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        webViewClient.canShowPage = true
        dialog?.dismiss()
    }
}
