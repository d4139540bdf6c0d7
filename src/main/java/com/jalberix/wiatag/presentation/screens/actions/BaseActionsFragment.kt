/*
 * Runs the main screen's action widgets (status, position, chat, SOS, image, photo, QR). It
 * observes per-widget results in ActionsViewModel and, when a widget reports SUCCESS with data
 * true, starts that action, checking and requesting runtime permissions first. Answers come back
 * through Activity Result launchers or through savedStateHandle values left on the navigation back
 * stack. These are passed on to ActionsViewModel, whose later SUCCESS-false or ERROR results close
 * the progress toast and clear the widget. Toasts, chat, status, QR navigation and the SOS timer
 * are empty open hooks for subclasses. The observers are attached in onCreateView and the
 * launchers are registered as property initializers, so both are in place before the fragment
 * starts.
 */
package com.jalberix.wiatag.presentation.screens.actions

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.haveStoragePermission
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

/**
 * Open so that subclasses supply the UI through the empty hook methods; all action logic and
 * permission handling stays here.
 */
@AndroidEntryPoint(Fragment::class)
open class BaseActionsFragment : Hilt_BaseActionsFragment() {

    /**
     * Injected by Hilt when the fragment attaches, so it must not be touched before onAttach; used
     * only for the status-sent and declined-photo-permission events.
     */
    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Local copy of mainViewModel.currentStatus, kept current by the first observer in
     * startToObserve; sendStatus writes it into the widget before opening the status dialog, and
     * it stays empty until the first emission.
     */
    private var currentStatus = ""

    /**
     * Carries the remote flag from pickPhoto to the takePhoto and requestPhotoPermission
     * callbacks, which receive only the activity result and cannot tell otherwise whether the
     * capture was asked for by a remote command.
     */
    var takePhotoActionIsRemote = false

    /**
     * Each of these remembers the widget whose action was started last, so the permission and
     * activity-result callbacks can report on the right widget; while one is still null, the
     * callbacks that depend on it do nothing.
     */
    private var imageWidget: WidgetModel? = null
    private var sosWidget: WidgetModel? = null
    private var statusWidget: WidgetModel? = null
    private var sendPositionWidget: WidgetModel? = null
    private var qrWidget: WidgetModel? = null

    /**
     * Both view models are scoped to the activity, so their state is shared with other fragments
     * and outlives this fragment's view.
     */
    val mainViewModel: MainViewModel by activityViewModels()
    val actionsViewModel: ActionsViewModel by activityViewModels()

    /**
     * The camera writes to profileImageUri and takePhoto reads it back afterwards, so it is saved
     * here; the activity-scoped view model does not keep it when the process is recreated while
     * the camera app is in front.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("URI", mainViewModel.profileImageUri)
    }

    /**
     * On a first creation savedInstanceState is null, so this sets profileImageUri to null even if
     * the shared view model already held a value.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mainViewModel.profileImageUri = savedInstanceState?.get("URI") as? Uri
    }

    /**
     * Subclasses that override this must call super; otherwise none of the observers are attached
     * and no widget action reacts.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        startToObserve()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun startToObserve() {
        //subscribe to possible current status
        mainViewModel.currentStatus.observe(viewLifecycleOwner) { currentStatus = it }

        // getBackStackEntry throws if main_fragment is not on the back stack, so this fragment may
        // only be shown while that destination is in the graph's stack.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.main_fragment)

        //Observe widget model that was chosen in status fragment dialog return it back to actionsViewModel
        //! here I handle ok button click on status fragment dialog.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && navBackStackEntry.savedStateHandle.contains(
                    "StatusFragmentDialog"
                )
            ) {
                // The observer fires on ON_RESUME of the main_fragment entry, which happens when a
                // dialog shown over it closes; a WidgetModel stored under this key means OK was
                // pressed in the status dialog.
                val widgetToUpdate: WidgetModel? =
                    navBackStackEntry.savedStateHandle.get<WidgetModel>("StatusFragmentDialog")
                widgetToUpdate?.let {
                    // Only an explicit false makes the status persistent by storing it in
                    // mainViewModel before sending; true or null sends it only for this widget.
                    if (it.statusTriggerOnce == false) {
                        mainViewModel.setStatus(it)
                        actionsViewModel.sendStatus(it)
                    } else {
                        //set the status to context widget
                        actionsViewModel.sendStatus(it)
                    }
                    // The analytics event and the progress toast follow both branches, so each
                    // confirmed status counts once whether or not it is persistent.
                    analytics.postEvent("action", "action", "send status")
                    showInfoWithProgressToast(it.widgetType, getString(R.string.sending_status))
                }
                // The key is present but holds no widget: the remembered status widget is set to
                // SUCCESS false, which the STATUS branch below treats as finished and then clears.
                if (widgetToUpdate == null && statusWidget != null) {
                    actionsViewModel.setActionIsInProgress(statusWidget!!, Result.success(false))
                }
                // Removing the key is required; otherwise every later ON_RESUME of the entry would
                // send the same status again.
                navBackStackEntry.savedStateHandle.remove<Any>("StatusFragmentDialog")
            }
        }
        // The entry's own lifecycle is watched because a dialog destination keeps it below RESUMED
        // until the dialog closes; adding an observer to an already resumed lifecycle delivers
        // ON_RESUME at once, so a value left from earlier is handled right away.
        navBackStackEntry.lifecycle.addObserver(observer)

        //When the host fragment is destroyed remove the observer from NavBackStackEntry
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Without this, every view recreation would add one more observer to the entry and
                // a single confirmed status would be sent once per observer.
                navBackStackEntry.lifecycle.removeObserver(observer)
            }
        })

        //get back sended Qr from qr reader
        // ! here I handle ok button click on qr reader.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>(
            "QrReaderFragment"
        )?.observe(viewLifecycleOwner) {
            // Null or empty QR text is ignored. The removal is inside the qrWidget let, so if no
            // QR widget has been remembered the value stays in the handle.
            if (!it.isNullOrEmpty()) {
                qrWidget?.let { widgetModel ->
                    showInfoWithProgressToast(widgetModel.widgetType, getString(R.string.sending_qr))
                    // The SEND_QR branch below ignores LOADING, so during the send only the toast
                    // shows progress; the view model's later SUCCESS false or ERROR closes it.
                    actionsViewModel.setActionIsInProgress(widgetModel, Result.loading(true))
                    actionsViewModel.sendQr(widgetModel, it)
                    // Clearing the key stops a recreated view from receiving and sending the same
                    // QR text again.
                    findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>("QrReaderFragment")
                }
            }
        }

        //get back image uri from explorer and send image
        // ! here I handle ok button click on preview image.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Pair<Uri?, String>>(
            "key_uri_and_text"
        )?.observe(viewLifecycleOwner) { pair ->
            val widgetModel = WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE)
            // A new SEND_IMAGE widget is built instead of using imageWidget, because the picker
            // widget's progress was already cleared when the picker opened; the uri may be null
            // and is passed on unchanged.
            actionsViewModel.sendImage(widgetModel, pair.first, pair.second)
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Pair<Uri, String>>(
                "key_uri_and_text"
            )
        }

        //take photo state observer
        actionsViewModel.takePhotoActionState.observe(viewLifecycleOwner) {
            // pair.first is the remote flag and pair.second the result. SUCCESS true means a
            // capture was requested and starts it; SUCCESS false means the photo was sent; ERROR
            // reports a failure. Both final outcomes reset the state through the view model.
            it?.let { pair ->
                if (pair.second.status == Status.SUCCESS) {
                    if (pair.second.data == true) {
                        pickPhoto(pair.first)
                    } else if (pair.second.data == false) {
                        closeInfoWithProgressPhotoToast(
                            WidgetModel.Companion.WidgetType.SEND_PHOTO,
                            true,
                            getString(R.string.photo_sent)
                        )
                        actionsViewModel.clearTakePhotoActionProgress()
                    }
                } else if (pair.second.status == Status.ERROR) {
                    closeInfoWithProgressPhotoToast(
                        WidgetModel.Companion.WidgetType.SEND_PHOTO,
                        false,
                        pair.second.message ?: ""
                    )
                    actionsViewModel.clearTakePhotoActionProgress()
                } else if (pair.second.status == Status.LOADING) {
                    // LOADING only opens the progress toast; the later SUCCESS false or ERROR
                    // result closes it.
                    showInfoWithProgressToast(
                        WidgetModel.Companion.WidgetType.SEND_PHOTO,
                        getString(R.string.sending_photo)
                    )
                }
            }
        }

        //actions observers, here all widgets actions defines
        actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) { pair ->
            pair?.let { widgetActionStatePair ->
                when (widgetActionStatePair.first.widgetType) {
                    // Across these branches the Result's data works as a phase flag: true means
                    // start the action here, false means the view model has finished it. ERROR
                    // closes the toast with the message and clears the widget.
                    WidgetModel.Companion.WidgetType.STATUS -> {
                        if (widgetActionStatePair.second.status == Status.SUCCESS) {
                            if (widgetActionStatePair.second.data == true) {
                                // The widget is remembered so the ON_RESUME observer above can
                                // reset it when the dialog returns no widget; the actual send
                                // happens only after the dialog's OK.
                                statusWidget = widgetActionStatePair.first
                                sendStatus(widgetActionStatePair.first)
                            } else if (widgetActionStatePair.second.data == false) {
                                closeInfoWithProgressPhotoToast(
                                    widgetActionStatePair.first.widgetType,
                                    true,
                                    getString(R.string.status_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                            }
                        } else if (widgetActionStatePair.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widgetActionStatePair.first.widgetType,
                                false,
                                widgetActionStatePair.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                        if (widgetActionStatePair.second.status == Status.SUCCESS) {
                            if (widgetActionStatePair.second.data == true) {
                                showInfoWithProgressToast(
                                    widgetActionStatePair.first.widgetType,
                                    getString(R.string.sending_location)
                                )
                                // The progress toast opens before the permission check, so a
                                // denial in sendPosition must report an ERROR to close it again.
                                sendPositionWidget = widgetActionStatePair.first
                                sendPosition(widgetActionStatePair.first)
                            } else if (widgetActionStatePair.second.status == Status.SUCCESS &&
                                widgetActionStatePair.second.data == false
                            ) {
                                closeInfoWithProgressPhotoToast(
                                    widgetActionStatePair.first.widgetType,
                                    true,
                                    getString(R.string.location_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                            }
                        } else if (widgetActionStatePair.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widgetActionStatePair.first.widgetType,
                                false,
                                widgetActionStatePair.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.CHAT -> {
                        // CHAT checks only data, not status. Setting SUCCESS false re-enters this
                        // observer with data false, which does nothing, so a redelivered value
                        // does not open the chat a second time.
                        if (widgetActionStatePair.second.data == true) {
                            openChat()
                            //reset to avoid repeated call
                            actionsViewModel.setActionIsInProgress(
                                widgetActionStatePair.first,
                                Result.success(false)
                            )
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_SOS -> {
                        if (widgetActionStatePair.second.status == Status.SUCCESS) {
                            if (widgetActionStatePair.second.data == true) {
                                // sendSos may wait for permissions and a cancelable timer; the
                                // remembered widget lets requestPermissionForSos resume the flow.
                                sosWidget = widgetActionStatePair.first
                                sendSos(widgetActionStatePair.first)
                            } else if (widgetActionStatePair.second.data == false) {
                                closeSosToast(true)
                                actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                            }
                        } else if (widgetActionStatePair.second.status == Status.ERROR) {
                            closeSosToast(false, widgetActionStatePair.second.message ?: "")
                            actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                        if (widgetActionStatePair.second.status == Status.SUCCESS) {
                            if (widgetActionStatePair.second.data == true) {
                                // Progress is cleared as soon as the picker opens. The rest of the
                                // flow goes through takeImage, the send-image screen and the
                                // key_uri_and_text observer, which uses a new widget.
                                imageWidget = widgetActionStatePair.first
                                pickImage()
                                actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                            } else if (widgetActionStatePair.second.data == false) {
                                closeInfoWithProgressPhotoToast(
                                    widgetActionStatePair.first.widgetType,
                                    true,
                                    getString(R.string.image_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                            }
                        } else if (widgetActionStatePair.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widgetActionStatePair.first.widgetType,
                                false,
                                widgetActionStatePair.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                        } else if (widgetActionStatePair.second.status == Status.LOADING) {
                            showInfoWithProgressToast(
                                widgetActionStatePair.first.widgetType,
                                getString(R.string.sending_image)
                            )
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_QR -> {
                        if (widgetActionStatePair.second.status == Status.SUCCESS) {
                            if (widgetActionStatePair.second.data == true) {
                                // sendQr checks permissions and opens the reader; the scanned text
                                // returns through the QrReaderFragment observer, which needs
                                // qrWidget set here.
                                qrWidget = widgetActionStatePair.first
                                sendQr(widgetActionStatePair.first)
                            } else if (widgetActionStatePair.second.data == false) {
                                closeInfoWithProgressPhotoToast(
                                    widgetActionStatePair.first.widgetType,
                                    true,
                                    getString(R.string.qr_sent)
                                )
                                actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                            }
                        } else if (widgetActionStatePair.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(
                                widgetActionStatePair.first.widgetType,
                                false,
                                widgetActionStatePair.second.message ?: ""
                            )
                            actionsViewModel.clearActionIsInProgress(widgetActionStatePair.first)
                        }
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }

        //errors observer, if action widget is not enabled then show the missing permissions
        actionsViewModel.attentionClick.observe(viewLifecycleOwner) { pair ->
            //set that click was handled and reset this value to default
            val widgetModelPassed = WidgetModel(WidgetModel.Companion.WidgetType.UNDEFINED)
            // Reposting the click with an UNDEFINED widget re-enters this observer and falls into
            // the empty else branch, so a redelivered value does not show the permission toast
            // again; `pair` still holds the original click here.
            actionsViewModel.setAttentionClick(widgetModelPassed, true)
            when (pair.first.widgetType) {
                WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                    // Each widget type maps to the permissions its action asks for, so the toast
                    // lists what is missing.
                    showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                }
                WidgetModel.Companion.WidgetType.SEND_QR -> {
                    // For QR the toast appears only when the click's flag is true.
                    if (pair.second) showPermissionToast(listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION))
                }
                WidgetModel.Companion.WidgetType.CHAT -> {
                    openChat()
                }
                WidgetModel.Companion.WidgetType.SEND_SOS -> {
                    // CALL_PHONE is listed only when an emergency number is set, the same
                    // condition sendSos uses before it asks for that permission.
                    if (!pair.first.emergencyNumber.isNullOrEmpty()) {
                        showPermissionToast(
                            listOf(
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    } else {
                        showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                    }
                }
                WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                    // Location is checked first, then storage through PermissionHelper, and only
                    // if neither needs asking is the storage grant tested directly; only that last
                    // case opens the system dialog and marks the permission as asked.
                    if (PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                    } else if (PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        showPermissionToast(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                    } else if (!requireContext().haveStoragePermission()) {
                        requestMediaReadPermission.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                        PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                WidgetModel.Companion.WidgetType.STATUS -> {
                    showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                }
                WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                    showPermissionToast(
                        listOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                }
                else -> {
                    //do nothing
                }
            }
        }
    }

    /**
     * Empty hook for the subclass's permission toast; pickPhoto is the only caller here that
     * passes the remote flag.
     */
    open fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean = false) {}

    open fun showInfoWithProgressToast(type: WidgetModel.Companion.WidgetType, label: String) {}

    /**
     * Closes the progress toast for every widget type except SEND_SOS, which uses closeSosToast.
     */
    open fun closeInfoWithProgressPhotoToast(
        type: WidgetModel.Companion.WidgetType,
        isSuccess: Boolean,
        text: String = ""
    ) {
    }

    open fun showInfoToast(label: String) {}

    open fun closeSosToast(isResultSuccess: Boolean, text: String = "") {}

    /**
     * The result map holds only the permissions that were requested. If only location was asked,
     * CAMERA is missing, so its current grant state is used. sendQr is called again and re-checks
     * the states before it opens the reader.
     */
    private val requestQrPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            //send qr
            if (it[Manifest.permission.CAMERA] ?: PermissionHelper.isPermissionGranted(requireActivity(), Manifest.permission.CAMERA)) {
                qrWidget?.let { widget -> sendQr(widget) }
            }
            // Only an explicit camera denial reports an error on the QR widget; a location denial
            // alone does not stop the scan.
            if (it[Manifest.permission.CAMERA] == false) {
                qrWidget?.let { widget ->
                    actionsViewModel.setActionIsInProgress(
                        widget,
                        Result.error(requireContext().getString(R.string.permission_non_granted), null)
                    )
                }
            }
        }

    private val requestMediaReadPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // A granted storage permission asks the view model to refresh the screen; a denial
            // changes nothing here.
            if (it[Manifest.permission.READ_EXTERNAL_STORAGE] == true) {
                actionsViewModel.setNeedToRefreshScreen(true)
            }
        }

    /**
     * After the dialog, a set emergency number with CALL_PHONE still not granted ends the SOS with
     * an error. Otherwise sendSos runs again and re-checks the states. A location denial does not
     * block it, since sendSos asks for location only the first time.
     */
    private val requestPermissionForSos =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            sosWidget?.let {
                if (!it.emergencyNumber.isNullOrEmpty()) {
                    if (!PermissionHelper.isPermissionGranted(
                            requireActivity(),
                            Manifest.permission.CALL_PHONE
                        )
                    ) {
                        actionsViewModel.setActionIsInProgress(
                            it,
                            Result.error(requireContext().getString(R.string.permission_non_granted), null)
                        )
                        return@registerForActivityResult
                    }
                }
                sendSos(it)
            }
        }

    /**
     * The single-permission contract yields just a Boolean; a denial marks the position widget as
     * failed, which closes its toast.
     */
    private val requestPermissionForSendLocation =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            sendPositionWidget?.let {
                if (isGranted) {
                    sendPosition(it)
                } else {
                    actionsViewModel.setActionIsInProgress(
                        it,
                        Result.error(requireContext().getString(R.string.permission_non_granted), null)
                    )
                }
            }
        }

    /**
     * A picked document is passed to the send-image screen through the activity's nav host. A
     * cancel sets an ERROR with an empty message, which the SEND_IMAGE branch turns into a failed
     * toast with no text.
     */
    private val takeImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // RESULT_OK with no data uri neither navigates nor reports an error.
                result.data?.data?.let { uri ->
                    Navigation.findNavController(requireActivity(), R.id.nav_host).navigate(
                        NavMainDirections.actionGlobalSendImageFragment(
                            uri
                        )
                    )
                }
            } else {
                imageWidget?.let {
                    //Return to initial state
                    actionsViewModel.setActionIsInProgress(it, Result.error("", null))
                }
            }
        }

    /**
     * TakePicture reports true when the camera saved to the uri launched by pickPhoto, which is
     * read back from mainViewModel; if it has become null nothing is sent.
     */
    private val takePhoto = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) {
        if (it) {
            wiaTagLogger.log("take photo success")
            mainViewModel.profileImageUri?.let { it1 ->
                actionsViewModel.sendPhoto(it1, takePhotoActionIsRemote)
            }
        } else {
            wiaTagLogger.log("take photo failure")
            // An empty-message ERROR reaches the takePhotoActionState observer, which closes the
            // photo toast as failed and resets the state.
            actionsViewModel.setTakePhotoActionState(Result.error("", null), takePhotoActionIsRemote)
        }
    }

    private val requestPhotoPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Same fallback as the QR launcher: when CAMERA was not part of the request, its
            // current grant state decides, and pickPhoto re-checks everything before it starts the
            // camera.
            if (it[Manifest.permission.CAMERA] ?: PermissionHelper.isPermissionGranted(requireActivity(), Manifest.permission.CAMERA)) {
                //pick photo
                pickPhoto(takePhotoActionIsRemote)
            }
            if (it[Manifest.permission.CAMERA] == false) {
                actionsViewModel.setTakePhotoActionState(
                    Result.error(requireContext().getString(R.string.permission_non_granted), null),
                    takePhotoActionIsRemote
                )
                mainViewModel.sendQueryPhotoDeclineEvent(2)
                analytics.postEvent("request_photo", "request_photo", "declined permissions")

            }
        }

    open fun openChat() {}

    /**
     * Location is added only the first time it is asked, so a later location denial never blocks
     * an SOS; CALL_PHONE is needed only when an emergency number is set.
     */
    private fun sendSos(widgetModel: WidgetModel) {
        val permissions = ArrayList<String>()
        if (PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PermissionState.FIRST_TIME_PERMISSION
        ) {
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (!widgetModel.emergencyNumber.isNullOrEmpty()) {
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.CALL_PHONE
            )
            if (permissionState == PermissionState.FIRST_TIME_PERMISSION || permissionState == PermissionState.CAN_ASK_PERMISSION) {
                PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.CALL_PHONE)
                permissions.add(Manifest.permission.CALL_PHONE)
            }
            // A CALL_PHONE denial that can no longer be asked ends the SOS at once, because
            // ACTION_CALL below cannot run without that permission.
            if (permissionState == PermissionState.PERMISSION_DENIED) {
                showPermissionToast(listOf(Manifest.permission.CALL_PHONE))
                actionsViewModel.setActionIsInProgress(
                    widgetModel,
                    Result.error(requireContext().getString(R.string.permission_non_granted), null)
                )
                return
            }
        }

        if (permissions.isEmpty()) {
            // The base startSosTimer never calls its callback, so the SOS goes ahead only when a
            // subclass's timer calls func with the cancel flag.
            startSosTimer { isCanceled ->

                if (!isCanceled) {
                    if (!widgetModel.emergencyNumber.isNullOrEmpty()) {
                        // ACTION_CALL dials without asking the user, which is why CALL_PHONE is
                        // checked above; the call starts before the SOS itself is sent.
                        val intent = Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + widgetModel.emergencyNumber)
                        )
                        startActivity(intent)
                    }
                    actionsViewModel.sendSos(widgetModel)
                } else {
                    // A canceled timer is reported as an ERROR with an empty message, which closes
                    // the SOS toast as failed.
                    actionsViewModel.setActionIsInProgress(widgetModel, Result.error("", null))
                }
            }
        } else {
            // The permission callback calls sendSos again, so the timer starts only after this
            // second pass finds nothing left to request.
            requestPermissionForSos.launch(permissions.toTypedArray())
        }
    }

    open fun startSosTimer(func: (isCanceled: Boolean) -> Unit = {}) {
    }

    /**
     * A granted permission sends at once; one that can still be asked opens the system dialog,
     * whose callback retries; otherwise a toast and an ERROR close the progress shown by the
     * SEND_POSITION branch.
     */
    private fun sendPosition(widgetModel: WidgetModel) {
        if (PermissionHelper.isPermissionGranted(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            actionsViewModel.sendPosition(widgetModel)
        } else {
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permissionState == PermissionState.FIRST_TIME_PERMISSION || permissionState == PermissionState.CAN_ASK_PERMISSION) {
                PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.ACCESS_FINE_LOCATION)
                requestPermissionForSendLocation.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                actionsViewModel.setActionIsInProgress(
                    widgetModel,
                    Result.error(requireContext().getString(R.string.permission_non_granted), null)
                )
            }
        }
    }

    /**
     * Empty hook for opening the status dialog; the status is sent only when a WidgetModel is
     * later found under StatusFragmentDialog in main_fragment's savedStateHandle.
     */
    open fun navigateToStatus(widgetModel: WidgetModel) {

    }

    private fun sendStatus(widgetModel: WidgetModel) {
        // The passed widget is changed in place, so the dialog receives the current status name
        // with it.
        widgetModel.selectedStatusName = currentStatus
        navigateToStatus(widgetModel)
    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the choice to images whose content uri
     * can be opened as a stream.
     */
    private fun pickImage() {
        // Allow user to only select images
        val pickIntent = Intent().apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            action = Intent.ACTION_OPEN_DOCUMENT
        }
        takeImage.launch(pickIntent)
    }

    /**
     * Camera is checked before location. A camera denial that can no longer be asked ends the
     * action before location is looked at. Location is asked only the first time, so its denial
     * never blocks a photo.
     */
    private fun pickPhoto(isRemoteCommand: Boolean) {
        takePhotoActionIsRemote = isRemoteCommand
        //first, check for location permission
        val locationPermission = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        //next, check for camera permission
        val cameraPermissionState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )

        val permissionsToRequest = ArrayList<String>()
        if (cameraPermissionState == PermissionState.FIRST_TIME_PERMISSION || cameraPermissionState == PermissionState.CAN_ASK_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.CAMERA)
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }

        if (cameraPermissionState == PermissionState.PERMISSION_DENIED) {
            showPermissionToast(listOf(Manifest.permission.CAMERA), isRemoteCommand)
            actionsViewModel.setTakePhotoActionState(
                Result.error(requireContext().getString(R.string.permission_non_granted), null),
                isRemoteCommand
            )
            return
        }

        if (locationPermission == PermissionState.FIRST_TIME_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.ACCESS_FINE_LOCATION)
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // The file goes in the app's own pictures directory; mkdirs creates the subdirectory if
        // needed, and the millisecond timestamp gives each capture its own name, e.g.
        // img_1000.jpg.
        if (permissionsToRequest.isEmpty()) {
            //add file
            val path = File(
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "es.loclogpro.logmovil${File.separator}"
            )
            path.mkdirs()
            val timestamp = System.currentTimeMillis()
            val imgFile = File(path, "img_${timestamp}.jpg")
            // The FileProvider authority is the package name plus ".provider", which has to match
            // a provider declared for the app, or getUriForFile throws.
            mainViewModel.profileImageUri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".provider",
                imgFile
            )

            // The uri is stored before launching so that the takePhoto callback and
            // onSaveInstanceState can both find it.
            takePhoto.launch(mainViewModel.profileImageUri)
            wiaTagLogger.log("take photo")
        } else {
            requestPhotoPermission.launch(permissionsToRequest.toTypedArray())
        }
    }

    open fun navigateToQr() {
    }

    /**
     * Same permission order as pickPhoto: a camera denial that can no longer be asked stops the
     * scan, and location is asked only the first time.
     */
    private fun sendQr(qrWidget: WidgetModel) {
        //first, check for location permission
        val locationPermission = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        //next, check for camera permission
        val cameraPermissionState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )

        val permissionsToRequest = ArrayList<String>()
        if (cameraPermissionState == PermissionState.FIRST_TIME_PERMISSION || cameraPermissionState == PermissionState.CAN_ASK_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.CAMERA)
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }

        if (cameraPermissionState == PermissionState.PERMISSION_DENIED) {
            showPermissionToast(listOf(Manifest.permission.CAMERA))
            actionsViewModel.setActionIsInProgress(
                qrWidget,
                Result.error(requireContext().getString(R.string.permission_non_granted), null)
            )
            return
        }

        if (locationPermission == PermissionState.FIRST_TIME_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(),Manifest.permission.ACCESS_FINE_LOCATION)
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (permissionsToRequest.isEmpty()) {
            // The empty-message ERROR goes through the SEND_QR branch, which closes the toast and
            // clears the widget before the reader opens; qrWidget still holds it for the result.
            actionsViewModel.setActionIsInProgress(qrWidget, Result.error("", null))
            navigateToQr()
        } else {
            requestQrPermission.launch(permissionsToRequest.toTypedArray())
        }
    }

    /**
     * From API 28 LocationManager answers directly; below that the LOCATION_MODE secure setting is
     * read with OFF as the default, so any mode other than OFF counts as enabled.
     */
    fun isLocationEnabled(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        } else {
            val mode = Settings.Secure.getInt(
                context.contentResolver, Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            )
            (mode != Settings.Secure.LOCATION_MODE_OFF)
        }
    }
}
