/*
 * Lets the user type a server address, finds which scheme serves a usable login page, and hands an
 * access token from that page to the shared view model. updateServerUrl stores the address and
 * starts loadPageAsync, which runs getServerUrls on a background thread: it tries https and then
 * http, keeps the first page that contains an oauth.html form, and reports through Callback.
 * OAuthWebViewClient watches navigations for the redirect address, pulls out access_token and
 * calls tokenLogin. The unitsResultLiveData observer then navigates on success or shows the error.
 * isInputsShown decides whether back leaves the screen or returns to the inputs.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.databinding.FragmentOauthLocalBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * These fetch the binding attached to the fragment root by DataBindingUtil.inflate, so they work
 * only on that root view; the !! throws on any other view.
 */
private val View.progressBar get() = DataBindingUtil.getBinding<FragmentOauthLocalBinding>(this)!!.progressBar
private val View.hostInputGroup get() = DataBindingUtil.getBinding<FragmentOauthLocalBinding>(this)!!.hostInputGroup
private val View.loginWebView get() = DataBindingUtil.getBinding<FragmentOauthLocalBinding>(this)!!.loginWebView

@AndroidEntryPoint(Fragment::class)
class OAuthLocalFragment : Hilt_OAuthLocalFragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of the
     * activity and outlives this fragment's view.
     */
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel

    /**
     * Holds the last error dialog so onReceivedError can skip opening a second one while it is
     * still showing.
     */
    private var mAlertDialog: AlertDialog? = null

    /**
     * Set to zero whenever a units result arrives; nothing shown here reads it.
     */
    var pageFinishedCounter = 0

    /**
     * Null until the user submits an address, which gates the reload in onViewCreated;
     * getServerUrls later overwrites it with the matched scheme-plus-host variant.
     */
    private var serverUrl: String? = null

    private var mServerUrlEditText: EditText? = null
    /**
     * True while the host inputs are visible; back then pops the screen, and onPageFinished won't
     * reveal the WebView.
     */
    var isInputsShown = true

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Registered with viewLifecycleOwner, so it is removed with the view and added again on
        // each onCreateView.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(isInputsShown){
                    findNavController().popBackStack()
                }else{
                    showInputs()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        unitsAfterViewModel =
            ViewModelProvider(requireActivity())[UnitsAfterLoginViewModel::class.java]

        val dataBindingUtil = DataBindingUtil.inflate<FragmentOauthLocalBinding>(
            inflater,
            R.layout.fragment_oauth_local,
            container,
            false
        )

        // Routed through the activity's back dispatcher so the toolbar arrow follows the same rule
        // as the callback above.
        dataBindingUtil.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        dataBindingUtil.topAppBar.title = ""

        mServerUrlEditText = dataBindingUtil.serverUrlEditText

        dataBindingUtil.updateServerUrlImageButton.setOnClickListener(
            UpdateServerUrlClickListener(dataBindingUtil,this)
        )

        unitsAfterViewModel.unitsResultLiveData.observe(
            viewLifecycleOwner
        ) { resource: Result<List<UnitModel>> ->
            Log.i("++++", "getUnitsResultLiveData: invisible ")
            // Progress is hidden for every status, including non-final ones handled by the empty
            // else branch.
            requireView().progressBar.invisible()

            this.pageFinishedCounter = 0
            when (resource.status) {
                Status.SUCCESS -> {
                    findNavController().navigate(OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList())
                }

                Status.ERROR -> {
                    if (resource.message != null) {
                        // Null messages are dropped here; blank ones are dropped inside showError.
                        showError(resource.message!!)
                    }
                }

                else -> {}
            }
        }

        return dataBindingUtil.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is rebuilt after an address was already entered, the probe and page load
        // run again with the stored serverUrl.
        if(serverUrl!=null){
            loadPageAsync()
        }
    }

    fun hideInput(){
        // The WebView is not shown here; onPageFinished reveals it once isInputsShown is false.
        requireView().hostInputGroup.gone()
        isInputsShown = false
    }

    /**
     * Back to the input screen; the next back press then pops the fragment.
     */
    private fun showInputs(){
        isInputsShown = true
        requireView().hostInputGroup.visible()
        requireView().progressBar.invisible()
        requireView().loginWebView.invisible()
    }

    fun updateServerUrl(serverEditText: EditText){
        serverUrl = serverEditText.text.toString().toLowerCase()
        loadPageAsync()
    }

    /**
     * Returns at once: the network work happens on the thread started in getServerUrls.
     */
    fun loadPageAsync(){
        requireView().progressBar.visible()
        loadPage()
    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadPage(){
        try {
            // JavaScript is enabled and the cache cleared before every attempt; any exception,
            // such as requireView failing without a view, is swallowed.
            requireView().loginWebView.settings.javaScriptEnabled = true
            requireView().loginWebView.clearCache(true)
            getServerUrls(PageLoadCallback(this))
        } catch (ignored: Exception) {
        }
    }

    fun finish(){

    }

    /**
     * Progress is hidden even for blank messages; only non-blank ones reach
     * MainActivity.showError, and a failing cast or detached fragment is ignored.
     */
    fun showError(message: String) {
        requireView().progressBar.invisible()
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * mRedirectUrl is the checker.html address from getUrlPair; each navigated URL is compared
     * against its ASCII form.
     */
    inner class OAuthWebViewClient(private val mRedirectUrl: String) : WebViewClient() {

        /**
         * Set after the first token hand-off, so later callbacks for the same redirect, from
         * shouldOverrideUrlLoading and onPageStarted alike, do not log in twice.
         */
        private var isTokenReceived = false
        /**
         * Cleared by onReceivedError and set again by the next allowed navigation, so a failed
         * page is not revealed.
         */
        var canShowPage = true

        /**
         * Takes the first run of word characters after "access_token=", e.g.
         * "...#access_token=ab12&x=1" yields "ab12"; an empty result triggers the query-parameter
         * fallback.
         */
        private fun getAccessToken(url: String): String {
            val p = Pattern.compile("access_token=(\\w+)")
            val m = p.matcher(url)
            return if (m.find()) {
                m.group(1)!!
            } else ""
        }

        private fun processUrl(url: String): Boolean {
            val redirUrl = IDN.toASCII(mRedirectUrl)
            if (!url.startsWith(redirUrl) || isTokenReceived) {
                return false
            }

            val res = Intent("WialonAccountGeneral.RESULT_INTENT_NAME")
            val uri = Uri.parse(url)
            var accessToken: String? = getAccessToken(url)
            // The regex also finds tokens in the fragment part, which getQueryParameter cannot
            // read; the query parameter is the second chance.
            if (accessToken!!.isEmpty()) accessToken = uri.getQueryParameter("access_token")
            if (accessToken.isNullOrEmpty()) return false
            var userName = uri.toString()
            try {
                userName =
                    URLDecoder.decode(uri.toString(), "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val userNameStart = userName.indexOf("user_name=") + 10
            userName = userName.substring(userNameStart)
            if (userName.contains("&"))
                userName = userName.split("&")[0]

            // Progress stays visible until the unitsResultLiveData observer hides it.
            requireView().progressBar.visible()
            unitsAfterViewModel.tokenLogin(accessToken!!)
            isTokenReceived = true
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true stops the WebView from loading the redirect page itself; any other
            // URL loads normally and may be shown again.
            if (processUrl(url))
                return true
            canShowPage = true
            return false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Also checked here because loads started by loadUrl do not pass through
            // shouldOverrideUrlLoading; the result is ignored.
            processUrl(url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The load waits on the handler, which is passed to both dialog buttons, so progress
            // is hidden while the user decides.
            requireView().progressBar.invisible()
            val alertDialog = AlertDialog.Builder(view.context)
            alertDialog.setMessage("R.string.notification_error_ssl_cert_invalid")
            alertDialog.setPositiveButton(
                "R.string.continue_",
                SslContinueListener(handler)
            )
            alertDialog.setNegativeButton(
                android.R.string.cancel,
                SslCancelListener(handler)
            )
            alertDialog.create().show()
        }


        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            requireView().progressBar.invisible()
            // Shows the page only if no error arrived for this navigation and the user has left
            // the input screen.
            if (canShowPage && !isInputsShown) {
                view.visibility = View.VISIBLE
                view.requestFocus()
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Keeps onPageFinished from revealing the failed page; showError also hides progress.
            canShowPage = false

            showError("error: " + errorCode)
            try {
                // Returns early when an error dialog is already showing, so at most one is on
                // screen.
                if (mAlertDialog != null && (mAlertDialog == null || mAlertDialog!!.isShowing))
                    return
                val message = getString(R.string.error)
                val alertDialog = AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), ErrorOkListener(this))
                    .setNegativeButton(
                        android.R.string.cancel,
                        ErrorCancelListener(this)
                    )
                mAlertDialog = alertDialog.create()
                mAlertDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun getServerUrls(callback: Callback) {
        // A new thread per call; results reach the caller only through the callback, which runs on
        // this thread, not the main one.
        Thread(object : Runnable {
            override fun run() {

                var language = Locale.getDefault().language
                // Two device language codes are swapped before going into lang: "sr" becomes "rs"
                // and "et" becomes "ee".
                if (language == "sr") {
                    language = "rs"
                } else if (language == "et") {
                    language = "ee"
                }
                // getUrlPair fills the placeholders in order: server, client_id, access_type,
                // encoded redirect, activation_time, duration; the language is joined in directly.
                val urlTemplate =
                    "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&activation_time=%d&lang=" + language + "&duration=%d&flags=1"
                // Device label used as client_id, e.g. manufacturer "acme" and model "X1" give
                // "Acme X1".
                var runningAppName = Build.MANUFACTURER
                runningAppName = runningAppName[0].uppercaseChar()
                    .toString() + runningAppName.substring(1) + " " + Build.MODEL

                // Fresh empty bundle, so the lookups below return their defaults: accessType -1,
                // activationTime 0, duration 0.
                val options = Bundle()

                val accessType = options.getInt(
                    "WialonAccountGeneral.KEY_ACCESS_TYPE_EXTRA",
                    -1
                )

                val activationTime = options.getInt(
                    "WialonAccountGeneral.KEY_ACTIVATION_TIME_EXTRA",
                    0
                )

                val duration = options.getInt(
                    "WialonAccountGeneral.KEY_DURATION_EXTRA",
                    0
                )

                // LinkedHashMap keeps insertion order, so https is probed before http.
                val allVariants: MutableMap<String, Pair<String, String>> =
                    LinkedHashMap()
                if (serverUrl!!.endsWith("/")) serverUrl = serverUrl!!.dropLast(1)
                var adrClr = serverUrl!!.replaceFirst("www.", "")
                adrClr = adrClr.replace("http://", "")
                adrClr = adrClr.replace("https://", "")
                adrClr = adrClr.replace(" ", "")
                allVariants["https://$adrClr"] =
                    getUrlPair(urlTemplate, runningAppName, accessType, activationTime, duration,
                        options, "https://$adrClr")
                allVariants["http://$adrClr"] =
                    getUrlPair(urlTemplate, runningAppName, accessType, activationTime, duration,
                        options, "http://$adrClr")
                for ((key, value) in allVariants) {
                    val content: String?
                    try {
                        content = getContent(value.first)
                    } catch (ex: Exception) {
                        // Any exception from getContent, which rethrows only SSL failures, ends
                        // the whole probe without trying the remaining variant.
                        callback.onSslException(ex.toString())
                        return
                    }
                    // A variant counts only if its page has a form posting to oauth.html; its
                    // scheme and host are saved to serverUrl and to "unit_preferences" before the
                    // callback.
                    if (content != null && content.contains("action=\"oauth.html")) {
                        serverUrl = key

                        context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.edit()
                            ?.putString("KEY_SERVER_URL", serverUrl)?.apply()

                        callback.onServerUrlResolved(value.first, value.second, content)
                        return
                    }
                }
                // No variant matched, so the callback gets three nulls.
                callback.onServerUrlResolved(null, null, null)
            }
        }).start()
    }

    /**
     * Returns the login URL and redirect URL as a Pair; the host goes through IDN.toASCII so
     * non-Latin domains work both in the URL and in OAuthWebViewClient's prefix check.
     */
    private fun getUrlPair(
        url: String, runningAppName: String, accessType: Int, activationTime: Int, duration: Int,
        options: Bundle, serverAdr: String
    ): Pair<String, String> {
        val asciiSrvUrl = IDN.toASCII(serverAdr)
        val redirectUrl = String.format(Locale.US, "%s/checker.html", asciiSrvUrl)
        var currUrl: String? = null
        try {
            currUrl =
                String.format(
                    Locale.US, url, asciiSrvUrl,
                    URLEncoder.encode(runningAppName, "utf-8"),
                    accessType,
                    URLEncoder.encode(redirectUrl, "utf-8"),
                    activationTime,
                    duration
                )
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }
        // The only caller passes the empty bundle from getServerUrls, so this lookup finds nothing
        // and no user parameter is added there.
        var existsUserName = options.getString("WialonAccountGeneral.KEY_EXISTS_USER")
        if (existsUserName != null) {
            if (existsUserName.contains("\\"))
                existsUserName = existsUserName.split("\\\\")[0]
            currUrl += "&user=$existsUserName"
        }

        return Pair(currUrl!!, redirectUrl)
    }

    /**
     * Gets page content from the given url, or null if it could not be loaded.
     * SSL failures are rethrown.
     */
    private fun getContent(urlToLoad: String): String? {
        // Lines are joined without their newlines, so callers search one run of text; exceptions
        // whose text mentions "SSL" propagate, others are printed and give null.
        try {
            val url = URL(urlToLoad)
            val conn = url.openConnection()
            val reader = BufferedReader(InputStreamReader(conn.getInputStream()))
            var line: String?
            val sb = StringBuilder()
            while (reader.readLine().also { line = it } != null) sb.append(line)
            return sb.toString()
        } catch (e: Exception) {
            if (e.toString().contains("SSL"))
                throw e
            e.printStackTrace()
        }
        return null
    }

    /**
     * getServerUrls invokes exactly one method per probe, from its background thread:
     * onServerUrlResolved with the login URL, redirect URL and page text (or all nulls), or
     * onSslException with the exception text.
     */
    interface Callback {
        fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?)
        fun onSslException(error: String)
    }
}
