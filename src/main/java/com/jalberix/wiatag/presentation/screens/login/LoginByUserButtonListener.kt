/*
 * Forwards taps to LoginFragment.navigateToLoginByUser, which picks the destination; it keeps no
 * state of its own.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.view.View

/**
 * "Sign in with account": opens the OAuth screen that matches the selected segment.
 */
class LoginByUserButtonListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navigateToLoginByUser()
    }
}
