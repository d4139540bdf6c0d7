/*
 * Runs the account sign-in in a WebView. loadLoginPage opens the login page with the device name
 * as client and the checker page as redirect. The WebView client passes every URL it meets to
 * processUrl, which takes the access token, hides the page and starts the token login on the
 * activity-scoped UnitsAfterLoginViewModel. isTokenReceived, cleared by each loadLoginPage, keeps
 * the token from being used twice and the page hidden. The login result either opens the unit list
 * or reloads the login page.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentOauthBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import java.util.Locale
import javax.inject.Inject

/**
 * Sign-in with an account on the hosting servers: the hosting login page (BuildConfig.AUTH_URL)
 * in a WebView; its redirect to checker.html carries the access token, which signs in to the
 * remote API (BuildConfig.CUSTOM_SDK_URL) and loads the account's units for the unit list.
 */
@AndroidEntryPoint(Fragment::class)
class OAuthFragment : Hilt_OAuthFragment() {

    @Inject
    lateinit var preferences: Preferences

    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    private lateinit var binding: FragmentOauthBinding

    private val redirectUrl = "${BuildConfig.AUTH_URL}/checker.html"
    private var isTokenReceived = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Taken from the activity, so it outlives this fragment across the move to the unit list.
        unitsAfterViewModel =
            ViewModelProvider(requireActivity())[UnitsAfterLoginViewModel::class.java]
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_oauth, container, false)
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }

        // The token login swaps the main server's URL for the session's base URL.
        preferences.setServerUrl(BuildConfig.CUSTOM_SDK_URL)

        unitsAfterViewModel.unitsResultLiveData.observe(viewLifecycleOwner) { resource ->
            binding.progressBar.invisible()
            when (resource.status) {
                Status.SUCCESS -> findNavController().navigate(
                    OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList()
                )
                Status.ERROR -> {
                    // A null or blank message shows nothing, but the page still reloads.
                    resource.message?.let { showError(it) }
                    // The login page comes back for another try.
                    loadLoginPage()
                }
                else -> {}
            }
        }

        binding.loginWebView.settings.javaScriptEnabled = true
        binding.loginWebView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the redirect page itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                processUrl(url)

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs the same check on page start. Once a token is taken, isTokenReceived turns
                // this into a no-op, so the login starts only once.
                processUrl(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Shows the page only while no token is in hand, so the redirect page never
                // appears.
                if (!isTokenReceived) {
                    binding.progressBar.invisible()
                    view.visible()
                }
            }
        }
        loadLoginPage()
        return binding.root
    }

    private fun loadLoginPage() {
        isTokenReceived = false
        binding.progressBar.visible()
        // Example: manufacturer "xyz" and model "A1" give "Xyz A1", which URLEncoder sends as
        // "Xyz+A1".
        val appName = Build.MANUFACTURER.replaceFirstChar { it.uppercaseChar() } + " " + Build.MODEL
        // lang is the device's language code; the redirect is encoded so its own slashes and colon
        // stay inside one parameter.
        binding.loginWebView.loadUrl(
            "${BuildConfig.AUTH_URL}/login.html?client_id=${URLEncoder.encode(appName, "utf-8")}" +
                "&access_type=-1&activation_time=0&duration=0&flags=1" +
                "&lang=${Locale.getDefault().language}" +
                "&redirect_uri=${URLEncoder.encode(redirectUrl, "utf-8")}"
        )
    }

    /**
     * True when the url is the redirect with the token: the token goes to the token login.
     */
    private fun processUrl(url: String): Boolean {
        // Other URLs, and any URL once a token is taken, load as usual.
        if (!url.startsWith(redirectUrl) || isTokenReceived) return false
        // The regex over the whole URL also catches a token after a # fragment, with the query
        // parameter as the fallback. Example: access_token=abc123&user=x gives abc123, since \w+
        // stops at the ampersand.
        val token = Regex("access_token=(\\w+)").find(url)?.groupValues?.get(1)
            ?: Uri.parse(url).getQueryParameter("access_token")
        // A redirect without a token loads normally and is shown when it finishes.
        if (token.isNullOrEmpty()) return false
        isTokenReceived = true
        binding.loginWebView.invisible()
        binding.progressBar.visible()
        unitsAfterViewModel.tokenLogin(token)
        return true
    }

    private fun showError(message: String) {
        if (message.isNotBlank()) {
            // Catches a missing or non-MainActivity host, in which case the message is dropped.
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (_: Exception) {
            }
        }
    }
}
