/*
 * Drives the main screen: a nested navigation host that swaps between a widget grid and a map, a
 * tracking panel with the last saved location and a switch that starts or stops the location
 * tracking service, and stacks of toast views for SOS, per-widget progress, info and permission
 * prompts. onCreateView wires everything in a fixed order: switch state, nav controller, status
 * bar, LiveData observers, then listeners. The observers write incoming values into fields and the
 * binding, and updateCurrentLocation merges the cached location and send time into the panel. The
 * switch listener is detached whenever code sets the switch from view-model state, so only user
 * taps or a pending widget request reach the start and stop logic.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.databinding.FragmentMainBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.getFormattedTimeAgo
import com.jalberix.wiatag.isMinimumOnboardingFinished
import com.jalberix.wiatag.isOnboardingSkipped
import com.jalberix.wiatag.isUSMeasureSystem
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.presentation.views.ToastInfoWithProgressView
import com.jalberix.wiatag.presentation.views.ToastPermissionView
import com.jalberix.wiatag.presentation.views.ToastSosView
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.EventCountdownPeriodicTimer
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.metersPerSecondToKmPerHour
import com.jalberix.wiatag.utils.metersPerSecondToMilesPerHour
import com.jalberix.wiatag.utils.metersToFeet
import com.jalberix.wiatag.utils.openAppSetting
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint(MainFragmentWidgetWrapper::class)
class MainFragment : Hilt_MainFragment() {

    private lateinit var binding: FragmentMainBinding
    private lateinit var navController: NavController
    private val trackingInfoViewModel: TrackingInfoViewModel by activityViewModels()
    /**
     * Guards the nested graph so its start destination is set only on the first currentScreen
     * emission; later emissions leave the graph and back stack alone.
     */
    private var alreadyLoaded = false
    /**
     * Set when a system widget asks to start tracking, then consumed by the next switchState
     * emission, which checks the switch with the listener attached.
     */
    private var needToStartService = false
    /**
     * 0 is the widget grid and 1 is the map; values outside that range fall back to the grid
     * everywhere they are read.
     */
    private var currentScreen = 0
    /**
     * The latest location and send time are cached here because they arrive from two separate
     * LiveData streams and are redrawn together.
     */
    private var currentMessageEntity: MessageEntity? = null
    private var lastSentTime: Long? = null
    /**
     * Refreshes the tracking info every 5 s while the view exists.
     */
    private var infoTimer: EventCountdownPeriodicTimer? = null

    /**
     * Holds at most one SOS toast; startSosTimer closes the previous one before replacing it.
     */
    var toastView: ToastSosView? = null
    /**
     * One progress toast per widget type, so a new send of the same type closes the earlier toast
     * instead of stacking a duplicate.
     */
    private var qrToastView: ToastInfoWithProgressView? = null
    private var photoToastView: ToastInfoWithProgressView? = null
    private var statusToastView: ToastInfoWithProgressView? = null
    private var imageToastView: ToastInfoWithProgressView? = null
    private var locationToastView: ToastInfoWithProgressView? = null

    /**
     * Taken from the config's canTurnOffService, defaulting to true when no config is present;
     * when false the switch is disabled once tracking runs.
     */
    private var userCanTurnSwitchOff: Boolean = true

    /**
     * Runs only for user taps or deliberate programmatic checks, because the switchState observer
     * detaches it while applying view-model state.
     */
    private val checkedListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                //service started
                if (!isMinimumOnboardingFinished(requireContext())) {
                    findNavController().navigate(
                        MainFragmentDirections.actionMainFragmentToOnboardingFragment()
                    )
                    // Reverting the switch here re-enters this listener with isChecked false.
                    binding.trackingSection.startServiceSwitch.isChecked = false
                } else {
                    startLocationService()
                    // Locks the switch in the on position when the config forbids turning tracking
                    // off.
                    binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
                }
            } else {
                //user can turn off service
                if (userCanTurnSwitchOff) {
                    stopLocationService()
                } else {
                    // Refuses the uncheck by forcing the switch back on.
                    binding.trackingSection.startServiceSwitch.isChecked = true
                }
            }
        }
    }

    /**
     * The grant result is ignored; raising the refresh flag lets the screen re-read permission
     * states itself.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
            actionsViewModel.setNeedToRefreshScreen(true)
        }

    companion object {
        const val SCREEN_COUNT = 2
    }

    /**
     * Runs before setListeners attaches checkedListener, so reflecting an already running service
     * does not start it a second time.
     */
    private fun checkTrackingSwitch() {
        if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
            binding.trackingSection.startServiceSwitch.isChecked = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        binding.topAppBar.title = getString(R.string.logo_name)
        binding.topAppBar.setTitleTextAppearance(
            requireContext(),
            R.style.ToolbarMainTitleWhitelabel
        )
        binding.topAppBar.logo = BitmapDrawable(resources, requireContext().resizeResourceByHeight(
            R.drawable.icon_logo, 28F
        ))

        // initNavController must run before subscribeToViewModels, because the currentScreen
        // observer reads navController.
        checkTrackingSwitch()
        initNavController()
        changeStatusBarColor()
        subscribeToViewModels()
        setListeners()

        // Onboarding opens automatically only when the minimum steps are unfinished and the user
        // has not skipped it; skipped users reach it through the attention view.
        if (!isMinimumOnboardingFinished(requireContext())) {
            if (!requireContext().isOnboardingSkipped()) {
                findNavController().navigate(
                    MainFragmentDirections.actionMainFragmentToOnboardingFragment()
                )
            }
        }
        return binding.root
    }

    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = requireActivity().getColorFromResource(
                R.color.background_quartenary
            )
        }
    }

    /**
     * The old SOS toast is closed as unsuccessful before the new one is added, and the caller's
     * callback receives the timer's cancel flag.
     */
    override fun startSosTimer(func: (isCanceled: Boolean) -> Unit) {
        toastView?.close(false)
        ToastSosView(binding.alertsWarning.context).also { toastSosView ->
            toastView = toastSosView
            binding.alertsWarning.addView(toastView)
            toastView?.startTimer(onFinished = {
                func(it)
            })
        }
    }

    override fun closeSosToast(isResultSuccess: Boolean, text: String) {
        toastView?.close(isResultSuccess, text)
    }

    /**
     * Types without a tracking field still get a toast, but nothing keeps a reference to it, so
     * closeInfoWithProgressPhotoToast cannot close it later.
     */
    override fun showInfoWithProgressToast(type: WidgetModel.Companion.WidgetType, label: String) {
        ToastInfoWithProgressView(binding.alertsInfo.context, label).run {
            when (type) {
                WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                    photoToastView?.close(false, "")
                    photoToastView = this
                }
                WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                    imageToastView?.close(false, "")
                    imageToastView = this
                }
                WidgetModel.Companion.WidgetType.SEND_QR -> {
                    qrToastView?.close(false, "")
                    qrToastView = this
                }
                WidgetModel.Companion.WidgetType.STATUS -> {
                    statusToastView?.close(false, "")
                    statusToastView = this
                }
                WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                    locationToastView?.close(false, "")
                    locationToastView = this
                }
                else -> {}
            }
            // Inserting at index 0 puts the newest toast first in the container.
            binding.alertsInfo.addView(this, 0)
        }
    }

    override fun closeInfoWithProgressPhotoToast(
        type: WidgetModel.Companion.WidgetType,
        isSuccess: Boolean,
        text: String
    ) {
        // Picks the tracked toast for the type; an untracked type yields null and the safe call
        // makes the close a no-op.
        when (type) {
            WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                photoToastView
            }
            WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                imageToastView
            }
            WidgetModel.Companion.WidgetType.SEND_QR -> {
                qrToastView
            }
            WidgetModel.Companion.WidgetType.STATUS -> {
                statusToastView
            }
            WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                locationToastView
            }
            else -> {
                null
            }
        }?.close(isSuccess, text)
    }

    override fun navigateToStatus(widgetModel: WidgetModel) {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToStatusDialogFragment(widgetModel))
    }

    override fun navigateToQr() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToQrFragment())
    }

    private fun initNavController() {
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.localNavFragment) as NavHostFragment
        navController = navHostFragment.navController
    }

    private fun setListeners() {
        // Returning true marks the item as handled; unknown items return false so other handlers
        // may take them.
        binding.topAppBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.map_view -> {
                    changeScreenView()
                }
                R.id.settings -> {
                    findNavController().navigate(
                        MainFragmentDirections.actionMainFragmentToSettingsFragment()
                    )
                }
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true
        }

        binding.trackingSection.startServiceSwitch.setOnCheckedChangeListener(checkedListener)

        binding.trackingSection.attentionView.setOnClickListener {
            findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
        }

        // Copies the text currently shown in the panel, so the clipboard gets exactly the
        // six-decimal coordinates. If the clipboard service is null nothing is copied, yet the
        // confirmation toast still appears.
        binding.trackingSection.copyCoordinatesButton.setOnClickListener {
            analytics.postEvent("copy_coordinates", "copy_coordinates", 1)
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip: ClipData =
                ClipData.newPlainText(
                    getString(R.string.app_name),
                    binding.trackingSection.locationText.text
                )
            clipboard?.setPrimaryClip(clip)
            this.showInfoToast(getString(R.string.copied).capitalize())
        }

        // Stops any earlier timer before replacing it, so a recreated view does not leave an old
        // timer behind.
        infoTimer?.stopCountdown()
        infoTimer = EventCountdownPeriodicTimer { updateCurrentLocation() }
    }

    /**
     * Bottom padding is the black box height while it is visible plus a fixed 18 dp; a visible 120
     * px box yields 120 plus dpToPx(18f), a hidden box yields only the 18 dp part. postValue lets
     * this run from posted callbacks.
     */
    fun updateBottomSheetMargins() {
        val userSheetHeight = if(binding.blackBox.isVisible)
            binding.blackBox.height
        else 0

        val defaultBottomSheetHeight = dpToPx(18f)

        actionsViewModel.bottomPadding.postValue(userSheetHeight + defaultBottomSheetHeight)
    }
    private fun subscribeToViewModels() {

        // The graph is inflated on each emission but assigned only once; later screen changes are
        // navigated by changeScreenView, and here only the icon and margins follow.
        mainViewModel.currentScreen.observe(viewLifecycleOwner) { screen ->
            val inflater = navController.navInflater
            val graph = inflater.inflate(R.xml.nav_main_screen)
            currentScreen = screen
            changeScreenIcon(currentScreen)
            val destination = getScreenFragmentId(currentScreen)
            if (!alreadyLoaded) {
                alreadyLoaded = true
                graph.setStartDestination(destination)
                navController.graph = graph
            }
            updateBottomSheetMargins()
        }

        // pair.second is the config; a running service gets its switch enabled state re-applied as
        // soon as the config changes.
        mainViewModel.credsAndConfig.observe(viewLifecycleOwner) { pair ->
            userCanTurnSwitchOff = pair.second?.canTurnOffService ?: true
            if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
            }
        }

        // Detaching the listener stops view-model driven changes from starting or stopping the
        // service or opening onboarding.
        mainViewModel.switchState.observe(viewLifecycleOwner) { isChecked ->
            binding.trackingSection.startServiceSwitch.setOnCheckedChangeListener(null)
            binding.trackingSection.startServiceSwitch.isChecked = isChecked
            binding.trackingSection.startServiceSwitch.setOnCheckedChangeListener(checkedListener)
            if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
            }
            // Checking the switch after the listener is reattached sends the widget's start
            // request through the normal checkedListener path, onboarding check included.
            if (needToStartService) {
                binding.trackingSection.startServiceSwitch.isChecked = true
                needToStartService = false
            }
        }

        actionsViewModel.startServiceFromSystemWidget.observe(viewLifecycleOwner) {
            needToStartService = true
        }

        // first is the error text and second the unsent count; a null error hides the box.
        mainViewModel.errorAndMessagesCount.observe(viewLifecycleOwner) {
            if (it.first != null) {
                binding.unsentMessagesTextView.text = "${getString(R.string.unsent_messages)} ${it.second}"
                binding.errorTextView.text = it.first
                binding.blackBox.visible()
                // The 300 ms delay gives the layout time to measure the box after its visibility
                // changes, so updateBottomSheetMargins reads a settled height.
                binding.blackBox.postDelayed({
                    updateBottomSheetMargins()
                }, 300)
            } else {
                binding.blackBox.gone()
                binding.blackBox.postDelayed({
                    updateBottomSheetMargins()
                }, 300)
            }
        }

        trackingInfoViewModel.lastSentTimeLiveData.observe(viewLifecycleOwner) { time ->
            lastSentTime = time

            updateCurrentLocation()
        }

        trackingInfoViewModel.lastSavedLocationLiveData.observe(viewLifecycleOwner) {
            currentMessageEntity = it
            updateCurrentLocation()
        }
    }

    override fun openChat() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToChatFragment())
    }

    /**
     * Location fields and the copy button appear only once a saved location exists, while the send
     * time is refreshed either way.
     */
    private fun updateCurrentLocation() {
        currentMessageEntity?.let {
            binding.trackingSection.copyCoordinatesButton.visible()
            showAccuracy(it)
            showSpeed(it)
            showLocationCoordinates(it)
            showAltitude(it)
        }
        showLastSentTime()
    }

    private fun showLastSentTime() {
        lastSentTime?.run {
            // A send time of 0 counts as never sent, so the previous text is left unchanged.
            if (this != 0L) {
                val time =
                    getString(R.string.last_message_was_sent) + " " + getFormattedTimeAgo(
                        requireContext(), System.currentTimeMillis(), this
                    )
                binding.trackingSection.lastMessageTextView.text = time
            }
        }
    }

    /**
     * A null altitude shows as 0 in metric; the unit label follows the same measure-system check.
     */
    private fun showAltitude(it: MessageEntity) {
        val altitude = if (isUSMeasureSystem()) {
            metersToFeet(it.altitude?.toFloat())
        } else {
            it.altitude?.toInt() ?: 0
        }
        binding.trackingSection.altitudeText.text =
            "$altitude ${getString(if (isUSMeasureSystem()) R.string.ft else R.string.m)}"
    }

    private fun showLocationCoordinates(it: MessageEntity) {
        // Locale.US keeps a dot as decimal separator whatever the device locale; latitude 52.1 and
        // longitude 13.4 show as 52.100000, 13.400000, and a null value prints as 0.000000.
        val locationCoords = StringBuilder().append(
            String.format(Locale.US, "%.6f", it.latitude ?: 0.0f)
        ).append(", ").append(
            String.format(Locale.US, "%.6f", it.longitude ?: 0.0f)
        ).toString()
        binding.trackingSection.locationText.text = locationCoords
    }

    /**
     * The stored speed is in metres per second and converts to mph or km/h to match the label.
     */
    private fun showSpeed(it: MessageEntity) {
        val speed = if (isUSMeasureSystem()) {
            it.speed.metersPerSecondToMilesPerHour()
        } else {
            it.speed.metersPerSecondToKmPerHour()
        }
        binding.trackingSection.speedText.text =
            "$speed ${getString(if (isUSMeasureSystem()) R.string.mph else R.string.kmh)}"
    }

    private fun showAccuracy(it: MessageEntity) {
        // The template is chosen by measure system and filled with feet or whole metres; in metric
        // a null accuracy shows as 0.
        val accuracyInTemplate = getString(R.string.accuracy) + StringBuilder().append(" ").append(
            String.format(
                Locale.getDefault(),
                getString(
                    if (isUSMeasureSystem()) {
                        R.string.accuracy_in_feet
                    } else {
                        R.string.accuracy_in_meter
                    }
                ),
                if (isUSMeasureSystem()) {
                    metersToFeet(it.horizontalAccuracy)
                } else {
                    (it.horizontalAccuracy?.toInt() ?: 0)
                }
            )
        ).toString()
        binding.trackingSection.accuracyTextView.text = accuracyInTemplate
    }

    // -1 switches to the next screen, wrapping back to the first one
    private fun changeScreenView(screen: Int = -1) {
        // From the grid, -1 moves to the map; from the map, 1 becomes 2 and wraps to 0. Asking for
        // the screen already shown returns before any navigation.
        if (screen == -1) {
            currentScreen++
        } else {
            if (currentScreen == screen) return
            currentScreen = screen
        }
        if (currentScreen > 1 || currentScreen < 0) {
            currentScreen = 0
        }

        // The view model stores the new index so later currentScreen emissions agree with what is
        // shown.
        mainViewModel.setCurrentScreen(currentScreen)
        changeScreenIcon(currentScreen)
        navigateToScreen(currentScreen)
    }

    /**
     * Info toasts stack like the progress toasts, newest at index 0, with no reference kept for
     * closing.
     */
    override fun showInfoToast(label: String) {
        ToastInfoView(binding.alertsInfo.context, label).run {
            binding.alertsInfo.addView(this, 0)
        }
    }

    override fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean) {
        // Picks the first permission already asked and not granted; the caller must pass at least
        // one such permission, because first throws NoSuchElementException when none matches.
        val permission = permissions.first {
            PermissionHelper.getPermissionState(
                requireActivity(), it
            ) != PermissionState.FIRST_TIME_PERMISSION
                    &&
                    PermissionHelper.getPermissionState(
                        requireActivity(), it
                    ) != PermissionState.PERMISSION_GRANTED
        }
        ToastPermissionView(binding.alertsWarning.context, permission, {
            // If the system can still show its dialog the permission is requested again; otherwise
            // the app settings page is opened.
            if (PermissionHelper.getPermissionState(
                    requireActivity(),
                    permission
                ) == PermissionState.CAN_ASK_PERMISSION
            ) {
                requestPermission.launch(
                    arrayOf(permission)
                )
            } else {
                openAppSetting(requireActivity())
            }
        }, {
            // Dismissing only reports a decline when the prompt came from a remote photo command.
            if (isRemotePhotoCommand) {
                mainViewModel.sendQueryPhotoDeclineEvent(2)
                analytics.postEvent(
                    "request_photo",
                    "request_photo",
                    "declined permissions"
                )
            }
        }
        ).run {
            // Clearing the warning container also removes any SOS toast, leaving one permission
            // prompt at a time.
            binding.alertsWarning.removeAllViews()
            binding.alertsWarning.addView(this)
        }
    }

    private fun changeScreenIcon(screen: Int) {
        val item = binding.topAppBar.menu.findItem(R.id.map_view)
        // The menu icon for the grid is the map drawable and the one for the map is the grid
        // drawable; out-of-range values get the map drawable.
        item.icon = if (screen == 0) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
        } else if (screen == 1) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_grid)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
        }
    }

    private fun navigateToScreen(screen: Int) {
        // Uses global actions, so either screen can be reached from the other; analytics are
        // posted only for 0 and 1.
        when (screen) {
            0 -> {
                navController.navigate(R.id.action_global_widgets_grid_fragment)
                analytics.postEvent("main_screen", "main_screen", "widgets")
            }
            1 -> {
                navController.navigate(R.id.action_global_widgets_map_fragment)
                analytics.postEvent("main_screen", "main_screen", "map view")
            }
            else -> {
                navController.navigate(R.id.action_global_widgets_grid_fragment)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A running timer would otherwise keep calling into this fragment after it is detached.
        infoTimer?.stopCountdown()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on each resume, so the attention view hides as soon as the user returns from
        // finishing onboarding.
        if (isMinimumOnboardingFinished(requireContext())) {
            binding.trackingSection.attentionView.gone()
        } else {
            binding.trackingSection.attentionView.visible()
        }
    }

    private fun stopLocationService() {
        // The log line records that the user asked for the stop, not that the service has stopped.
        wiaTagLogger.log("user action: stop tracking")
        LocationTrackingService.stop(requireContext())
    }

    private fun startLocationService() {
        wiaTagLogger.log("user action: start tracking")
        LocationTrackingService.start(requireContext(), 1)
    }

    /**
     * Mirrors navigateToScreen's mapping and supplies the graph start destination on the first
     * load.
     */
    private fun getScreenFragmentId(screen: Int) =
        when (screen) {
            0 -> {
                R.id.widgets_grid_fragment
            }
            1 -> {
                R.id.widgets_map_fragment
            }
            else -> {
                R.id.widgets_grid_fragment
            }
        }

}
