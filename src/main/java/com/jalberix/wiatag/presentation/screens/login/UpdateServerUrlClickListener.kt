/*
 * Runs on each tap: closes the keyboard, then either shows the required-fields error or passes the
 * EditText itself to the fragment's updateServerUrl, which does the lookup.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.view.View
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentOauthLocalBinding
import com.jalberix.wiatag.hideKeyboard

/**
 * The update button next to the server URL: looks up the server's login page for the typed
 * address. A blank address only shows an error.
 */
class UpdateServerUrlClickListener(
    private val binding: FragmentOauthLocalBinding,
    private val fragment: OAuthLocalFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.activity?.hideKeyboard()
        // isBlank also catches spaces only, e.g. "   " gives the error.
        if (binding.serverUrlEditText.text.isBlank()) {
            fragment.showError(fragment.getString(R.string.please_fill_required_fields))
        } else {
            fragment.updateServerUrl(binding.serverUrlEditText)
        }
    }
}
