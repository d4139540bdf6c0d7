/*
 * Routes away from the splash screen once the activity-scoped LoginViewModel answers whether the
 * user is logged in; the layout is inflated only for its root.
 */
package com.jalberix.wiatag.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSplashBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The start destination. It waits for the credentials check that MainActivity runs in onStart,
 * then goes to the main screen when logged in and to the login screen otherwise (no credentials
 * is an ERROR carrying false).
 */
@AndroidEntryPoint(Fragment::class)
class SplashFragment : Hilt_SplashFragment() {

    /**
     * Activity-scoped, so it is the instance the activity already uses, and LiveData hands this
     * observer the latest value when it subscribes.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<FragmentSplashBinding>(
            inflater, R.layout.fragment_splash, container, false
        )
        // Bound to the view lifecycle, so the observer ends with the view rather than with the
        // fragment.
        loginViewModel.isAlreadyLoggedIn().observe(viewLifecycleOwner) {
            // Only the first answer routes; the splash screen is popped by either action.
            if (findNavController().currentDestination?.id != R.id.splash_fragment) return@observe
            when (it.status) {
                // Example: SUCCESS with data true opens the main screen; SUCCESS with false or
                // null opens the login screen.
                Status.SUCCESS -> findNavController().navigate(
                    if (it.data == true) SplashFragmentDirections.actionSplashFragmentToMainFragment()
                    else SplashFragmentDirections.actionSplashFragmentToLoginFragment()
                )
                Status.ERROR -> findNavController().navigate(
                    SplashFragmentDirections.actionSplashFragmentToLoginFragment()
                )
                // Keeps the splash screen up until a later value arrives.
                Status.LOADING -> {}
            }
        }
        return binding.root
    }
}
