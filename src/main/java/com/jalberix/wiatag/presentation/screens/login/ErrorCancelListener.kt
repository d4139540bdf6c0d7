/*
 * Handles the dialog's cancel button by clearing the shared client's canShowPage flag. cancel,
 * unlike dismiss, also fires any cancel listener set on the dialog.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.content.DialogInterface

/**
 * "Cancel" on the page load error: the failed page stays hidden.
 */
class ErrorCancelListener(
    private val webViewClient: OAuthLocalFragment.OAuthWebViewClient
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        webViewClient.canShowPage = false
        dialog?.cancel()
    }
}
