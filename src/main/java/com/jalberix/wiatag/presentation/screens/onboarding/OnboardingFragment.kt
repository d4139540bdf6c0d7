/*
 * Guides the user through granting location and activity-recognition permissions, turning on
 * high-accuracy location, leaving battery optimization and, on some brands, enabling auto-start,
 * showing a button or a tick for each step. onCreateView and onResume rebuild every row through
 * initViews from the current permission state and Preferences flags, so results from system
 * dialogs and settings screens appear when the fragment resumes. A one-second Timer polls the
 * location setting and refreshes the skip button label; onStop cancels it and onResume starts it
 * again. The whitelist and auto-start rows use a two-tap flow: the first tap opens settings and
 * stores a "checked" flag, and the second tap, labelled Done, stores a "done" flag that turns the
 * row into a tick.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentOnboardingBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.getAutoStartupIntent
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.isOnboardingFinished
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@SuppressLint("BatteryLife")
@AndroidEntryPoint(Fragment::class)
class OnboardingFragment : Hilt_OnboardingFragment() {

    /**
     * Hilt injects this and preferences when the fragment attaches, so they are usable from
     * onCreateView on.
     */
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    /**
     * Only one polling timer exists at a time; cancelTimer clears it and
     * scheduleLocationSettingCheckerTimer replaces it.
     */
    private var timer: Timer? = null

    /**
     * Assigned in onCreateView; initViews, the timer task and the location-setting listeners all
     * read it, so none of them may run before inflation.
     */
    internal lateinit var binding: FragmentOnboardingBinding

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started; the result is ignored because onResume re-reads the state.
     */
    private val whiteListRegister =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * The result is ignored; the next timer tick re-checks the location setting and switches the
     * button to a tick.
     */
    internal val locationSettingRegister =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = requireActivity().getColorFromResource(R.color.background_secondary)
        }

        // Registered with enabled = false, so the callback never runs and back presses get the
        // normal handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            // do nothing
        }

        // Inflated before initViews and setListeners, which both touch binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, container, false)

        initViews()
        setListeners()
        // Safe to call again in onResume, because scheduling cancels any earlier timer first.
        scheduleLocationSettingCheckerTimer()
        return binding.root
    }

    /**
     * Runs at once and then every 1000 ms on the Timer's background thread; the label update is
     * posted to the main looper with a 100 ms delay because views may only change on the main
     * thread. Each tick shows "continue" once isOnboardingFinished returns true, otherwise "skip".
     */
    private fun scheduleLocationSettingCheckerTimer() {
        cancelTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                checkLocationSetting()
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.skipButton.text = if (requireContext().isOnboardingFinished()) getString(R.string.continue_) else getString(R.string.skip)
                }, 100)
            }
        }, 0, 1000)
    }

    private fun cancelTimer() {
        // A cancelled Timer cannot take new tasks, so the field is cleared and the next schedule
        // builds a fresh one.
        timer?.cancel()
        timer = null
    }

    private fun setListeners() {

        binding.locationButton.setOnClickListener {
            checkLocationPermissions()
        }

        binding.activityButton.setOnClickListener {
            checkActivityPermissions()
        }

        // First tap: nothing is checked yet, so a settings screen opens and the checked flag is
        // stored, and the row shows Done on return. Second tap: the done flag is stored and
        // initViews swaps the button for a tick.
        binding.whiteListButton.setOnClickListener {

            if (preferences.isWhiteListChecked()) {
                preferences.setWhiteListDoneClicked()
                initViews()
            } else {
                // On Xiaomi with no auto-start intent, the generic battery settings open instead
                // and the handler returns early; with an intent, the MIUI hidden-apps screen
                // opens.
                if (Build.MANUFACTURER.equals("xiaomi", true)) {
                    if (Build.MANUFACTURER.equals("xiaomi", true) && requireContext().getAutoStartupIntent() == null) {
                        checkWhiteList()
                        preferences.setWhiteListChecked()
                        return@setOnClickListener
                    }
                    if (Build.MANUFACTURER.equals("xiaomi", true) && requireContext().getAutoStartupIntent() != null) {
                        checkXiaomiWhiteList()
                    }

                } else {
                    checkWhiteList()
                }
            }

            // Also runs on the Done tap, where the flag is already set.
            preferences.setWhiteListChecked()
        }

        // On the second tap the done flag is set first; addAutoStartup then opens nothing because
        // the checked flag is already stored.
        binding.autoStartUpButton.setOnClickListener {

            if (preferences.isChinaChecked()) {
                preferences.setChinaDoneClicked()
                initViews()
            }
            addAutoStartup()
            preferences.setChinaChecked()
        }

        binding.skipButton.setOnClickListener {
            // The timer is stopped before leaving so ticks no longer touch this fragment's views.
            cancelTimer()

            preferences.setSkipClicked()

            activity?.findNavController(R.id.nav_host)
                ?.navigate(OnboardingFragmentDirections.actionOnboardingFragmentToMainFragment())
        }
    }

    /**
     * Opens the MIUI power-keeper screen for this package; if that activity does not exist, the
     * exception is swallowed and the tap has no visible effect, though the caller still stores the
     * checked flag.
     */
    private fun checkXiaomiWhiteList() {
        try {
            Intent().apply {
                component = ComponentName(
                    "com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
                )
                putExtra("package_name", requireContext().packageName)
                putExtra("package_label", getText(R.string.app_name))
                startActivity(this)
            }
        } catch (e: ActivityNotFoundException) {

        }
    }

    @SuppressLint("BatteryLife")
    private fun checkWhiteList() {
        val intent = Intent()
        val packageName = requireContext().packageName
        val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        // Below M nothing is launched; initViews hides the whole whitelist row there anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            whiteListRegister.launch(intent)
        }
    }

    private fun checkActivityPermissions() {
        // Below Q nothing happens; initViews hides the activity row on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!isActivityRecognitionGranted(requireContext())) {

                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                )
                requestActivityRecognitionPermission()
            }
        }
    }

    /**
     * On Q and later with fine location already granted, only background location is requested.
     * Otherwise fine location is requested, and once it is granted the launcher goes on to ask for
     * background. Example on Android 10 with nothing granted: tap, fine dialog, grant, background
     * dialog.
     */
    private fun checkLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isAccessFineLocation(requireContext())) {
                if (!isAccessBackgroundLocation(requireContext())) {

                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                    requestBackgroundLocationPermission()
                }
                return
            }
        }

        if (!isAccessFineLocation(requireContext())) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            requestLocationPermission()
        }
    }

    /**
     * Chains the background request after fine location is granted; on versions below Q that call
     * does nothing.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                requestBackgroundLocationPermission()
            }
        }

    /**
     * Request code 0 and results are not read here; the view refresh comes from onResume after the
     * system dialog closes.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun requestActivityRecognitionPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                0
            )
        }
    }

    private fun requestLocationPermission() {
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun requestBackgroundLocationPermission() {
        // @RequiresApi only affects lint, so this runtime check is what makes the call a no-op
        // below Q when the permission launcher calls it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                0
            )
        }
    }

    /**
     * True when the manufacturer is xiaomi, oppo, vivo or Letv, or the brand is Honor or Huawei,
     * all ignoring case; for example manufacturer "Xiaomi" gives true, and so does any
     * manufacturer with brand "HONOR".
     */
    private val isChina: Boolean
        get() {
            val manufuctureName = Build.MANUFACTURER
            return "xiaomi".equals(manufuctureName, ignoreCase = true) || "oppo".equals(
                manufuctureName,
                ignoreCase = true
            ) || "vivo".equals(manufuctureName, ignoreCase = true) || "Letv".equals(
                manufuctureName,
                ignoreCase = true
            ) || "Honor".equals(
                Build.BRAND,
                ignoreCase = true
            ) || "Huawei".equals(Build.BRAND, ignoreCase = true)
        }

    override fun onStop() {
        super.onStop()
        // Stops polling while hidden; onResume schedules it again.
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // Picks up permissions and settings changed in dialogs or settings screens opened from
        // this fragment.
        initViews()

        scheduleLocationSettingCheckerTimer()
    }

    /**
     * Recomputes every row from scratch, so it can be called repeatedly: from onCreateView, from
     * onResume and after the Done taps.
     */
    private fun initViews() {

        binding.topAppBar.title = getString(R.string.logo_name)
        binding.topAppBar.setTitleTextAppearance(requireContext(), R.style.ToolbarMainTitleWhitelabel)
        binding.topAppBar.logo = BitmapDrawable(
            resources,
            requireContext().resizeResourceByHeight(R.drawable.icon_logo, 28f)
        )

        // From Q on, the location row asks for background location and the activity row is shown;
        // below Q, the row asks for plain location and the activity row is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            //Location permission title
            binding.locationTitle.text = getString(R.string.background_location)

            //Location permission text
            binding.locationDetails.text = getString(R.string.this_application_collects_background_location_data)

            //Location button
            handleLocationPermissionViews(isAccessBackgroundLocation(requireContext()))

            //Activity permission group
            binding.activityPermissionGroup.visible()
            if (isActivityRecognitionGranted(requireContext())) {
                binding.activityButton.gone()
                binding.activityTick.visible()
            } else {
                binding.activityButton.visible()
                binding.activityTick.gone()
            }
        } else {

            //Location permission title
            binding.locationTitle.text = getString(R.string.location)
            //Location permission text
            binding.locationDetails.text = getString(R.string.this_application_collects_location_data)

            //Location button
            handleLocationPermissionViews(isAccessFineLocation(requireContext()))

            binding.activityPermissionGroup.gone()
        }

        // Three states: not checked shows the button, checked shows it labelled Done, and done
        // shows the tick. Below M the whole row, including its divider, is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (preferences.isWhiteListChecked()) {
                if (preferences.isWhiteListDoneClicked()) {
                    binding.whiteListButton.gone()
                    binding.whiteListTick.visible()
                } else {
                    binding.whiteListButton.text = getString(R.string.done)
                    binding.whiteListButton.visible()
                    binding.whiteListTick.gone()
                }
            } else {
                binding.whiteListButton.visible()
                binding.whiteListTick.gone()
            }
        } else {
            binding.whiteListTick.gone()
            binding.whiteListButton.gone()
            binding.whiteListDetails.gone()
            binding.divider3.gone()
        }

        // Shown only for the brands in isChina that also return an auto-start intent, using the
        // same three states as the whitelist row, with Settings as the first label.
        if (isChina && requireContext().getAutoStartupIntent() != null) {
            binding.autoStartGroup.visible()

            if (preferences.isChinaChecked()) {

                if (preferences.isChinaDoneClicked()) {
                    binding.autoStartUpButton.gone()
                    binding.launchTick.visible()
                } else {
                    binding.autoStartUpButton.text = getString(R.string.done)
                    binding.autoStartUpButton.visible()
                    binding.launchTick.gone()
                }
            } else {
                binding.autoStartUpButton.text = getString(R.string.settings)
                binding.autoStartUpButton.visible()
                binding.launchTick.gone()
            }
        } else {
            binding.autoStartGroup.gone()
        }
    }

    /**
     * Called from the timer thread each second and asks Play services whether high-accuracy
     * location is enabled. Success shows the tick. A resolvable failure shows the button, which
     * launches the system resolution dialog. Any other failure leaves the views unchanged.
     */
    @SuppressLint("LogNotTimber")
    internal fun checkLocationSetting() {
        val request = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
        val client = LocationServices.getSettingsClient(requireContext())
        val task = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            Log.i("$%$%$", ".checkLocationSetting: Success ")
            binding.locationSettingButton.gone()
            binding.locationSettingTick.visible()
        }
        task.addOnFailureListener { e ->
            Log.i("$%$%$", ".checkLocationSetting: Failure ")
            if (e is ResolvableApiException) {
                try {
                    binding.locationSettingButton.visible()
                    binding.locationSettingTick.gone()

                    // Replaced on every failing tick, so the button always launches the resolution
                    // from the latest check.
                    binding.locationSettingButton.setOnClickListener {
                        locationSettingRegister.launch(
                            IntentSenderRequest.Builder(e.resolution).build()
                        )
                    }
                } catch (sendEx: IntentSender.SendIntentException) { // Ignore the error.
                }
            }
        }
    }

    /**
     * Shared by both location variants: a granted permission hides the button and shows the tick,
     * otherwise the reverse.
     */
    private fun handleLocationPermissionViews(permissionIsGiven: Boolean){
        if (permissionIsGiven) {
            binding.locationButton.gone()
            binding.locationTick.visible()
        } else {
            binding.locationButton.visible()
            binding.locationTick.gone()
        }
    }

    @SuppressLint("LogNotTimber")
    private fun addAutoStartup() {
        // Opens the auto-start screen only on the first tap on a listed brand; a null intent opens
        // nothing.
        if (!preferences.isChinaChecked() && isChina) {
            val autoInterface: Intent? = requireContext().getAutoStartupIntent()
            if (autoInterface != null) {
                startActivity(autoInterface)
            }
        }
    }
}
