/*
 * Reacts to the segment switch by showing or hiding the host and port fields, then rerunning
 * LoginFragment's focus listener on the three inputs.
 */
package com.jalberix.wiatag.presentation.screens.login

import com.jalberix.wiatag.databinding.FragmentLoginBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.views.SegmentControlView
import com.jalberix.wiatag.visible

/**
 * The hosting/local segment: id 1 (local server) shows the host and port fields, which
 * LoginFragment.loginUidPass then requires; any other id hides them. The fields' red marks from a
 * failed check are reset.
 */
class LocalHostingListener(
    private val binding: FragmentLoginBinding,
    private val fragment: LoginFragment
) : SegmentControlView.SelectChangeListener {

    override fun onSelectionChanged(value: Int) {
        if (value == 1) {
            binding.hostInputLayout.visible()
            binding.portInputLayout.visible()
        } else {
            binding.hostInputLayout.gone()
            binding.portInputLayout.gone()
        }
        listOf(binding.uidEditText, binding.hostEditText, binding.portEditText).forEach {
            // Passes each field's current focus as if its focus had just changed, so the
            // listener's check runs again for the new segment.
            fragment.focusListener.onFocusChange(it, it.hasFocus())
        }
    }
}
