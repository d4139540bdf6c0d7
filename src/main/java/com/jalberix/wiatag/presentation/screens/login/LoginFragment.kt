/*
 * Builds the login screen. It sizes the logo to the usable screen height, wires click and focus
 * listeners, and observes the activity-scoped LoginViewModel's login state to show progress and
 * enable or disable the buttons. Login has three paths: typed UID and password (with host and port
 * when the radio group's selectedId is 1), an account sign-in screen, or a QR scan whose string
 * comes back through the back-stack saved state into loginQr. A global layout listener infers
 * keyboard visibility from the visible window frame, then hides or restores the logo group and QR
 * button. The binding field is assigned in onCreateView before the observers and the layout
 * listener are set up, because all of them read it.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.Manifest.permission.CAMERA
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentLoginBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.checkUrlRegex
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.pxToDp
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt field injection fills preferences and wiaTagLogger when the fragment attaches, so they are
 * usable only from then on.
 */
@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment() {

    private lateinit var binding: FragmentLoginBinding
    /**
     * Taken from the activity's ViewModelProvider, so the instance is shared with the activity's
     * other fragments and outlives this fragment's view.
     */
    private lateinit var viewModel: LoginViewModel

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * The layout listener compares against this flag so onKeyboardVisibilityChanged fires only
     * when the state flips, not on every layout pass.
     */
    var isKeyboardShowing = false

    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the fragment is created. Only a granted CAMERA entry navigates, and a denial does
     * nothing.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result[CAMERA] == true) {
                navigateToQR()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The status bar colour can only be set from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                requireActivity().getColorFromResource(R.color.background_secondary)
        }
        val binding = DataBindingUtil.inflate<FragmentLoginBinding>(
            inflater, R.layout.fragment_login, container, false
        )

        // Usable height in pixels. On API 30+ it is the window bounds height minus the top and
        // bottom system-bar insets, e.g. 2400 - 96 - 48 = 2256, or 1 if metrics are missing. Older
        // versions use displayMetrics.heightPixels.
        val screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager?.currentWindowMetrics
            val insets = windowMetrics?.windowInsets
                ?.getInsets(
                    WindowInsets.Type.systemBars()
                )
            val bounds = windowMetrics?.bounds
            bounds?.height()?.minus(insets?.bottom ?: 0)?.minus(insets?.top ?: 0) ?: 1
        } else {
            val mainDisplay = resources.displayMetrics
            mainDisplay.heightPixels
        }
        val pixels = pxToDp(screenHeight)

        // On screens shorter than 550 dp the logo group is dropped entirely. animateBack applies
        // the same threshold.
        if (pixels < 550) {
            binding.logoGroup.gone()
        }
        val logoName = getString(R.string.logo_name)
        // With an empty logo_name the text is hidden and the icon is scaled to 80 instead of 40 so
        // it fills the space alone.
        if (logoName.isEmpty()) {
            binding.wiatagLogoText.gone()
        }
        binding.wiatagLogo.setImageBitmap(
            requireContext().resizeResourceByHeight(
                R.drawable.icon_logo,
                if (logoName.isEmpty()) 80f else 40f
            )
        )
        TextViewCompat.setTextAppearance(
            binding.wiatagLogoText, R.style.ToolbarMainTitleWhitelabel
        )
        binding.wiatagLogoText.text = logoName

        binding.loginButton.setOnClickListener(LoginButtonListener(this))
        binding.loginByUserButton.setOnClickListener(LoginByUserButtonListener(this))
        binding.qrButton.setOnClickListener {
            checkQRPermission()
        }

        // All four fields share one listener that swaps between the blue and grey backgrounds.
        binding.hostEditText.onFocusChangeListener = focusListener
        binding.portEditText.onFocusChangeListener = focusListener
        binding.passwordEdit.onFocusChangeListener = focusListener
        binding.uidEditText.onFocusChangeListener = focusListener
        // The asterisk marks UID as required, and both login branches check it.
        binding.uIdInputLayout.hint = "${getString(R.string.uId)}*"
        binding.localHostingRadioGroup.invisible()
        binding.loginByUserButton.setText(R.string.sign_in_with_account)
        binding.localHostingRadioGroup.setOnSelectChangeListener(
            LocalHostingListener(
                binding,
                this
            )
        )
        // Assigned before the observers and the layout listener below are registered, since they
        // read the field.
        this@LoginFragment.binding = binding
        viewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
        // LOADING shows progress and makes the buttons non-clickable. SUCCESS and ERROR hide
        // progress and re-enable them.
        viewModel.isAlreadyLoggedIn().observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    this@LoginFragment.binding.progressBar.invisible()
                    unlockButtons()
                }

                Status.LOADING -> {
                    this@LoginFragment.binding.progressBar.visible()
                    lockButtons()
                }

                Status.ERROR -> {
                    this@LoginFragment.binding.progressBar.invisible()
                    // An ERROR with data false is shown silently. Any other data, true or null,
                    // shows failed_to_connect.
                    if (response.data == false) {
                    } else {
                        showError("${getString(R.string.failed_to_connect)}")
                    }
                    unlockButtons()
                }

                else -> {}
            }
        }
        // The QR screen returns its string under the key "QrReaderFragment" in this entry's saved
        // state. If there is no current entry, nothing is observed.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("QrReaderFragment")
            ?.observe(viewLifecycleOwner) { result ->
                viewModel.loginQr(result)
            }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            // rect will be populated with the visible area of the window
            this@LoginFragment.binding.root.getWindowVisibleDisplayFrame(rect)
            // Example: root height 2000 and a visible bottom of 1300 give a diff of 700. That is
            // above 2000 × 0.15 = 300, so the keyboard counts as shown.
            val heightDiff = this@LoginFragment.binding.root.rootView.height - rect.bottom
            if (heightDiff > this@LoginFragment.binding.root.rootView.height.times(0.15)) { // if more than 15%, keyboard is visible
                if (!isKeyboardShowing) {
                    isKeyboardShowing = true
                    onKeyboardVisibilityChanged(true)
                }
            } else {
                if (isKeyboardShowing) {
                    isKeyboardShowing = false
                    onKeyboardVisibilityChanged(false)
                }
            }
        }
        return binding.root
    }

    /**
     * Only calls super. All view setup lives in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Goes straight to the scanner if CAMERA is already granted. Otherwise it records the first
     * ask with PermissionHelper and launches the request, whose callback navigates only on grant.
     */
    private fun checkQRPermission() {
        if (PermissionHelper.isPermissionGranted(requireActivity(), CAMERA)) {
            navigateToQR()
        } else {
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(), CAMERA)
            requestPermission.launch(arrayOf(CAMERA))
        }
    }

    /**
     * Initialized at construction, but requireContext is called only inside the callback, which
     * runs once the views exist.
     */
    var focusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            view.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_blue)
        } else {
            view.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_grey)
        }
    }

    /**
     * Blank messages are ignored. Any exception is swallowed, including a failed cast when the
     * host activity is not MainActivity, so the message is then silently dropped.
     */
    fun showError(errString: String) {
        if (errString.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(errString)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * isClickable only blocks clicks, not focus or text entry. unlockButtons reverses exactly
     * these four views.
     */
    private fun lockButtons() {
        binding.qrButton.isClickable = false
        binding.loginByUserButton.isClickable = false
        binding.loginButton.isClickable = false
        binding.localHostingRadioGroup.isClickable = false
    }

    private fun unlockButtons() {
        binding.qrButton.isClickable = true
        binding.loginByUserButton.isClickable = true
        binding.loginButton.isClickable = true
        binding.localHostingRadioGroup.isClickable = true
    }

    /**
     * Called only on transitions, guarded by isKeyboardShowing.
     */
    private fun onKeyboardVisibilityChanged(opened: Boolean) {
        if (opened) {
            animate()
        } else {
            animateBack()
        }
    }

    /**
     * Hides views without any animation. requestLayout on the UID field makes it re-measure after
     * the siblings collapse.
     */
    private fun animate() {
        binding.logoGroup.gone()
        binding.qrButton.gone()
        binding.uIdInputLayout.requestLayout()
    }

    /**
     * Recomputes the same usable height as onCreateView, so the logo group returns only on tall
     * screens. The QR button is always restored.
     */
    private fun animateBack() {
        val screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager?.currentWindowMetrics
            val insets = windowMetrics?.windowInsets
                ?.getInsets(
                    WindowInsets.Type.systemBars()
                )
            val bounds = windowMetrics?.bounds
            bounds?.height()?.minus(insets?.bottom ?: 0)?.minus(insets?.top ?: 0) ?: 1
        } else {
            val mainDisplay = resources.displayMetrics
            mainDisplay.heightPixels
        }
        val pixels = pxToDp(screenHeight)
        if (pixels >= 550) {
            binding.logoGroup.visible()
        }
        binding.qrButton.visible()
        binding.uIdInputLayout.requestLayout()
    }


    /**
     * Reached directly when CAMERA is already granted, or from the permission callback.
     */
    private fun navigateToQR() {
        findNavController().navigate(
            LoginFragmentDirections.actionLoginFragmentToQrFragment()
        )
    }

    /**
     * A selectedId of 1 leads to the local OAuth screen, and any other value leads to the default
     * OAuth screen.
     */
    fun navigateToLoginByUser() {
        if (binding.localHostingRadioGroup.selectedId == 1) {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToOauthLocalFragment()
            )
        } else {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToOauthFragment()
            )
        }
    }

    /**
     * Hides the keyboard first. With selectedId 1, the UID, host and port must be non-blank and
     * the trimmed host must pass checkUrlRegex before loginHostPort runs. Otherwise only the UID
     * is required, and the fixed server URL is saved to preferences before loginCheckingHosts
     * runs. Neither branch checks the password.
     */
    fun loginUidPass() {
        requireActivity().hideKeyboard()
        if (binding.localHostingRadioGroup.selectedId == 1) {
            if (checkEditTextsNotBlank(
                    listOf(
                        binding.uidEditText,
                        binding.hostEditText,
                        binding.portEditText
                    ),
                    requireContext(),
                    false
                )
            ) {
                if (checkUrlRegex(binding.hostEditText.text.toString().trim(), requireContext(), false)) {
                    viewModel.loginHostPort(
                        binding.uidEditText.text.toString(),
                        binding.passwordEdit.text.toString(),
                        binding.hostEditText.text.toString().trim(),
                        binding.portEditText.text.toString().trim().toInt()
                    )
                } else {
                    showError("${getString(R.string.host_format_is_incorrect)}")
                }
            } else {
                showError("${getString(R.string.please_fill_required_fields)}")
            }
        } else {
            if (checkEditTextsNotBlank(listOf(binding.uidEditText), requireContext(), false)) {
                preferences.setServerUrl("https://hst-api.wialon.com")
                viewModel.loginCheckingHosts(
                    binding.uidEditText.text.toString(),
                    binding.passwordEdit.text.toString()
                )
            } else {
                showError("${getString(R.string.please_fill_required_fields)}")
            }
        }
        // Runs at the end of every call, whichever branch was taken and whether or not a login
        // request started.
        wiaTagLogger.log("user logged in")
    }
}
