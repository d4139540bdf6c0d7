/*
 * Relays the lookup result into the fragment: a null URL or redirect shows a connection error,
 * otherwise the input is hidden and the WebView starts loading with a client bound to the
 * redirect. An SSL failure shows its message.
 */
package com.jalberix.wiatag.presentation.screens.login

import androidx.databinding.DataBindingUtil
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentOauthLocalBinding

/**
 * Answers OAuthLocalFragment's server lookup, which runs on a worker thread, so everything here
 * is handed to the main thread. A found login page replaces the URL input with the WebView, whose
 * client catches the redirect that carries the access token.
 */
class PageLoadCallback(private val fragment: OAuthLocalFragment) : OAuthLocalFragment.Callback {

    override fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?) {
        fragment.activity?.runOnUiThread {
            // Null once the fragment's view is gone; the result is then dropped.
            val view = fragment.view ?: return@runOnUiThread
            if (urlToLoad == null || redirectUrl == null) {
                fragment.showError(fragment.getString(R.string.failed_to_connect))
                return@runOnUiThread
            }
            fragment.hideInput()
            val webView = DataBindingUtil.getBinding<FragmentOauthLocalBinding>(view)!!.loginWebView
            // Set before loadUrl so the very first navigation is already watched.
            webView.webViewClient = fragment.OAuthWebViewClient(redirectUrl)
            webView.loadUrl(urlToLoad)
        }
    }

    override fun onSslException(error: String) {
        fragment.activity?.runOnUiThread {
            if (fragment.view != null) fragment.showError(error)
        }
    }
}
