/*
 * Turns each login variant into a call to a domain use case and publishes the outcome on one
 * shared LiveData. The private login helper wraps every variant: it posts LOADING first, then the
 * use case result, and records an analytics event naming the login type only on success. loginQr
 * adds a parsing step that either uses the scanned link directly or resolves it first, then reuses
 * the deep link login. checkCredentials and logout post to the same stream, so observers must tell
 * states apart by status and data, not by which method was called.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase
import com.jalberix.wiatag.domain.usecase.LogoutUseCase
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase
import com.jalberix.wiatag.domain.usecase.invoke
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Shared by MainActivity and the login, splash and settings screens (activity scope). Every
 * check, login and logout answers on the one stream returned by isAlreadyLoggedIn: data true
 * means logged in, false means logged out (an ERROR with false is "no credentials").
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val analytics: Analytics,
    private val checkCredentialsUseCase: CheckCredentialsUseCase,
    private val connectUnitCheckingHostsUseCase: ConnectUnitUseCase,
    private val loginHostPortUseCase: LoginHostPortUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val loginDeepLinkUseCase: LoginDeepLinkUseCase,
    private val resolveFirebaseDeepLinkUseCase: ResolveFirebaseDeepLinkUseCase
) : ViewModel() {

    /**
     * Not a single event: MainActivity, LoginFragment and SplashFragment all observe it.
     */
    private val isAlreadyLoggedIn = MutableLiveData<Result<Boolean>>()

    /**
     * Exposed read-only, so only this view model posts to it.
     */
    fun isAlreadyLoggedIn(): LiveData<Result<Boolean>> = isAlreadyLoggedIn

    /**
     * Answers silently: no LOADING is posted first.
     */
    fun checkCredentials() {
        viewModelScope.launch {
            isAlreadyLoggedIn.postValue(checkCredentialsUseCase())
        }
    }

    /**
     * The type string passed to login is only the analytics label; the use case receives host and
     * port as given.
     */
    fun loginHostPort(uid: String, pass: String, host: String, port: Int) = login("host_port") {
        loginHostPortUseCase(uid, pass, host, port)
    }

    /**
     * No host or port is supplied here; the use case decides where to connect.
     */
    fun loginCheckingHosts(uid: String, pass: String) = login("unique_id") {
        connectUnitCheckingHostsUseCase(uid, pass)
    }

    fun loginDeepLink(deepLink: String) = login("deep_link") {
        loginDeepLinkUseCase(deepLink)
    }

    /**
     * A scanned code holds either the provisioning link itself (its query carries the uid), used
     * as it is, or a dynamic link, which is resolved first; a failed resolve (or an unreadable,
     * empty code) is an error.
     */
    fun loginQr(qrText: String) = login("qr") {
        // Uri.parse does not throw on arbitrary text, so plain strings simply fail the
        // hierarchical test and go to the resolver.
        val uri = Uri.parse(qrText)
        // The blank check comes first, so an empty scan never reaches the resolver.
        val link = if (qrText.isBlank()) {
            return@login Result.error("Incorrect", null)
        } else if (uri.isHierarchical && uri.getQueryParameter("uid") != null) {
            qrText
        } else {
            try {
                // A non-success result with null data throws at !! and lands in the catch, which
                // turns it into an error with the exception's message, or Incorrect when it has
                // none.
                resolveFirebaseDeepLinkUseCase.invoke(qrText).data!!
            } catch (e: Exception) {
                return@login Result.error(e.message ?: "Incorrect", null)
            }
        }
        // Both branches end in the deep link login, so either QR form behaves like opening the
        // provisioning link.
        loginDeepLinkUseCase(link)
    }

    /**
     * Logging out answers SUCCESS with false, which sends MainActivity to the login screen.
     */
    fun logout() {
        viewModelScope.launch {
            // LOADING first, so observers can show progress while the logout use case runs.
            isAlreadyLoggedIn.postValue(Result.loading(null))
            isAlreadyLoggedIn.postValue(logoutUseCase())
        }
    }

    private fun login(type: String, block: suspend () -> Result<Boolean>) {
        viewModelScope.launch {
            // postValue keeps only the newest pending value, so a quick answer may hide LOADING.
            isAlreadyLoggedIn.postValue(Result.loading(null))
            // block runs inside viewModelScope, so a login still running when the view model is
            // cleared is cancelled and its result is never posted.
            val result = block()
            if (result.status == Status.SUCCESS) {
                // Only successful logins are counted; failures send no analytics event.
                analytics.postEvent("login_type", "login_type", type)
            }
            isAlreadyLoggedIn.postValue(result)
        }
    }
}
