/*
 * Drives the create-unit form. The button validates the required fields and passes all four values
 * to CreateUnitViewModel, whose createUnitResult then drives the screen. LOADING shows progress
 * and disables the button. SUCCESS posts an analytics event and goes to the main screen. ERROR
 * re-enables the button and stacks an error toast.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentCreateUnitBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Creates a unit in the signed-in account (name, unit id, phone, password) and logs in with it.
 * Unit name and unit id are required (blank or over 30 characters marks them red); phone and
 * password may be empty.
 */
@AndroidEntryPoint(Fragment::class)
class CreateAndLoginFragment : Hilt_CreateAndLoginFragment() {

    @Inject
    lateinit var analytics: Analytics

    private lateinit var binding: FragmentCreateUnitBinding
    private val createUnitViewModel: CreateUnitViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_unit, container, false)
        binding.topAppBar.setNavigationOnClickListener {
            // Hides the keyboard before going back so it does not stay up over the previous
            // screen.
            requireActivity().hideKeyboard()
            activity?.onBackPressed()
        }
        binding.createButton.setOnClickListener { createUnit() }

        createUnitViewModel.createUnitResult.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    binding.progressBar.visible()
                    // Disabled while the request runs, so another tap cannot start a second
                    // creation; only ERROR turns it back on.
                    binding.createButton.isEnabled = false
                }
                Status.SUCCESS -> {
                    binding.progressBar.invisible()
                    analytics.postEvent("login_type", "login_type", "create_unit")
                    findNavController().navigate(
                        CreateAndLoginFragmentDirections.actionFragmentCreateAndLoginToMainFragment()
                    )
                }
                Status.ERROR -> {
                    binding.progressBar.invisible()
                    binding.createButton.isEnabled = true
                    // A null message falls back to the generic connection-failure text.
                    showErrorToast(it.message ?: getString(R.string.failed_to_connect))
                }
            }
        }
        return binding.root
    }

    private fun createUnit() {
        requireActivity().hideKeyboard()
        // Only the name and id fields are checked; phone and password pass even when empty.
        if (checkEditTextsNotBlank(
                listOf(binding.unitNameEditText, binding.unitIdEditText), requireContext(), false
            )
        ) {
            // Name, id and phone are trimmed, but the password is sent as typed, keeping any
            // spaces.
            createUnitViewModel.createUnitAndLogin(
                binding.unitNameEditText.text.toString().trim(),
                binding.unitIdEditText.text.toString().trim(),
                binding.phoneEditText.text.toString().trim(),
                binding.passwordEditText.text.toString()
            )
        } else {
            // A failed check sends nothing to the view model.
            showErrorToast(getString(R.string.please_fill_required_fields))
        }
    }

    private fun showErrorToast(label: String) {
        if (label.isNotBlank()) {
            // Index 0 puts the newest toast first in the alerts container; a blank label adds no
            // view.
            binding.alertsWarning.addView(ToastErrorView(binding.alertsWarning.context, label), 0)
        }
    }
}
