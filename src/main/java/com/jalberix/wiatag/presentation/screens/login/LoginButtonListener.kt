/*
 * Forwards taps to LoginFragment.loginUidPass, which does the checks and the login; it keeps no
 * state of its own.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.view.View

/**
 * The login button: logs in with the typed unit id and password (and host and port on the local
 * segment).
 */
class LoginButtonListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.loginUidPass()
    }
}
