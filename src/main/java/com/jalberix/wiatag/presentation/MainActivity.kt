/*
 * Hosts the navigation graph and picks between the login and main screens from the login view
 * model's logged-in result. It also dispatches incoming intents. On each resume, parseIntent
 * checks three sources in turn: NFC tag discovery, Firebase dynamic links and home-screen widget
 * actions. NFC tag ids are sent as hex through SendNFCService, either at once or after
 * confirmation, while dynamic links and widget codes go to the view models. Pending photo commands
 * counted in Preferences are offered one dialog at a time, and each answer decrements the count
 * until it reaches zero.
 */
package com.jalberix.wiatag.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.presentation.screens.login.LoginFragmentDirections
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.viewmodels.MainViewModel
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.showYesNoDialog

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import okhttp3.internal.and

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var eventSubscriber: EventSubscriber
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger
    /**
     * Cleared in onDestroy so the cached view sets are dropped along with the activity.
     */
    val cachedViews = mutableMapOf<String, Set<View>>()

    /**
     * Keeps the last photo dialog so showPhotoDialogIfNeeded can skip opening a second one while
     * this one is still showing.
     */
    var takePhotoDialog: AlertDialog? = null
    private val mainViewModel: MainViewModel by viewModels()
    val actionsViewModel: ActionsViewModel by viewModels()
    private lateinit var loginViewModel: LoginViewModel

    var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only a SUCCESS result moves navigation, and its data is expected to be non-null; errors
        // and loading leave the current destination in place.
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java].apply {
            isAlreadyLoggedIn().observe(this@MainActivity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        navigate(it.data!!)
                    }
                    Status.ERROR -> {} // doing nothing
                    Status.LOADING -> {} // doing nothing
                }
            })
        }
        wiaTagLogger.log("activity created")
        // Re-runs the pending-photo check whenever a photo command event arrives while the
        // activity exists, not only at start.
        eventSubscriber.subscribe(Event.TAKE_PHOTO_COMMAND_RECEIVED) {
            showPhotoDialogIfNeeded()
        }
    }

    /**
     * Parses the delivered intent directly; onResume separately parses the activity's stored
     * intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            parseIntent(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cachedViews.clear()
    }

    /**
     * Blank messages are ignored; a new error view is inserted at index 0, ahead of any error
     * views already in the container.
     */
    fun showError(message: String) {
        if (message.isNotBlank()) {
            val toastErrorView = ToastErrorView(findViewById<FrameLayout>(R.id.alertsError)!!.context, message)
            findViewById<FrameLayout>(R.id.alertsError)!!.addView(toastErrorView, 0)
        }
    }

    private fun regReceivers() {
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(
                networkReceiver, IntentFilter("action_network_changed")
            )
    }

    override fun onStart() {
        super.onStart()
        // Credentials are re-checked on every start, then pending photo commands are offered when
        // the user returns to the app.
        loginViewModel.checkCredentials()
        showPhotoDialogIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, which is why the dynamic-link and widget branches below clear what
        // they consumed from the intent.
        parseIntent(intent)
        mainViewModel.checkSystemLocationServiceState()
    }

    private fun showPhotoDialogIfNeeded() {
        // Opens a dialog only if none is on screen, at least one photo command is pending, and the
        // activity is not finishing.
        if (takePhotoDialog == null || takePhotoDialog?.isShowing == false) {
            if (preferences.getPhotoCommandsCount() > 0 && !isFinishing) {
                showTakePhotoCommandReceivedDialog()
            }
        }
    }

    /**
     * When logged in, it only leaves the login fragment, so a main screen already shown is not
     * pushed again; when logged out, it always navigates to login through the global action.
     */
    private fun navigate(logged: Boolean) {
        val navigation = findNavController(R.id.nav_host)
        if (logged) {
            if (navigation.currentDestination?.id == R.id.login_fragment) {
                navigation.navigate(LoginFragmentDirections.actionLoginFragmentToMainFragment())
            }
        } else {
            navigation.navigate(NavMainDirections.actionGlobalLoginFragment())
        }
    }

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (it.getBooleanExtra("extra_network_state", false)) {
                    snackbar?.dismiss()
                } else {
                    snackbar = Snackbar.make(
                        findViewById(R.id.mainFrameLayout)!!, "Oops! No Internet", Snackbar.LENGTH_INDEFINITE
                    ).apply { show() }
                }
            }
        }
    }

    private fun parseIntent(intent: Intent) {
        val action = intent.action

        // Any of the three NFC discovery actions is treated the same way.
        if (NfcAdapter.ACTION_TAG_DISCOVERED == action
            || NfcAdapter.ACTION_TECH_DISCOVERED == action
            || NfcAdapter.ACTION_NDEF_DISCOVERED == action
        ) {
            // Auto-send defaults to true when the flag has never been stored.
            val isNFCAutoSendEnabled = getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                .getBoolean("key_is_nfc_autosend_enable", true)
            // The tag identifier bytes; an intent without them sends nothing.
            val tag: ByteArray? = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)

            if (tag != null) {
                if (isNFCAutoSendEnabled) {
                    SendNFCService.sendNFC(this.applicationContext, tag.getHex())
                    analytics.postEvent("action", "action", "scan nfc")
                } else {
                    // With auto-send off, the hex id is shown as the dialog message, and sending
                    // plus the analytics event happen only in the confirm callback.
                    showYesNoDialog(
                        this,
                        tag.getHex(),
                        getString(R.string.send_nfc),
                        {
                            SendNFCService.sendNFC(this.applicationContext, tag.getHex())
                            analytics.postEvent("action", "action", "scan nfc")
                        }
                    )
                }
            }
        }

        // The bitwise test is true only when FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is absent, so
        // reopening from recents does not look up the stored link again.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
            != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY ) {
            // The listener is bound to this activity, and the link is read from the pending
            // dynamic link data before the intent's data and extras are cleared.
            Firebase.dynamicLinks.getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    val deepLink: Uri? = pendingDynamicLinkData?.link
                    deepLink?.let {
                        loginViewModel.loginDeepLink(deepLink.toString())
                    }
                    // reset Intent stored in Activity
                    intent.data = null
                    intent.replaceExtras(Bundle())
                }
        }

        // -1 stands for a missing extra. Codes 1 to 4 post an analytics event and start the SOS,
        // photo, QR or position action. For example, 2 posts "photo widget" and sets the
        // take-photo state.
        if(intent.getIntExtra("WIDGET_ACTION_EXTRA", -1) != -1){
            when(intent.getIntExtra("WIDGET_ACTION_EXTRA", -1)){
                1 ->  {
                    analytics.postEvent("action", "action", "sos widget")
                    actionsViewModel.setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_SOS), Result.success(true))
                }
                2 -> {
                    analytics.postEvent("action", "action", "photo widget")
                    actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                }
                3 -> {
                    analytics.postEvent("action", "action", "qr widget")
                    actionsViewModel.setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_QR), Result.success(
                        true
                    ))
                }
                4 -> {
                    analytics.postEvent("action", "action", "location widget")
                    actionsViewModel.setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_POSITION),
                        Result.success(true)
                    )
                }
                5 -> {
                    // Code 5 starts the service and posts no analytics event.
                    actionsViewModel.startServiceFromSystemWidget(true)
                }
            }
            // Removes the extra from the activity's stored intent so later resumes do not repeat
            // the widget action.
            this.intent.removeExtra("WIDGET_ACTION_EXTRA")
        }
    }

    private fun showTakePhotoCommandReceivedDialog() {

        // Both buttons call nextDialogIfNeeded, so confirming and cancelling each use up one
        // pending command; only confirming starts the photo action.
        this.takePhotoDialog = showYesNoDialog(
            this,
            getString(R.string.you_have_received_a_photo_request) + " " + getString(R.string.take_a_photo_to_send),
            getString(R.string.app_name),
            {
                actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                nextDialogIfNeeded()
            },
            {
                nextDialogIfNeeded()
            },
            R.string.take_a_photo,
            R.string.cancel,
            false
        )
    }

    /**
     * Decrements the pending count, then re-checks it. For example, a count of 2 shows a first
     * dialog, drops to 1 after the answer, shows a second dialog, then drops to 0 and stops.
     */
    internal fun nextDialogIfNeeded() {
        if (preferences.getPhotoCommandsCount() > 0) {
            preferences.decrementPhotoCommandsCount()
            showPhotoDialogIfNeeded()
        }
    }

    /**
     * Masks each byte with 0xff to get 0..255 and writes two lowercase hex digits per byte. For
     * example, bytes [4, -128] become "0480".
     */
    internal fun ByteArray.getHex(): String {
        val sb = StringBuilder(this.size * 2)
        for (b in this) {
            sb.append(String.format("%02x", b and 0xff))
        }
        return sb.toString()
    }

    /**
     * Hides the keyboard first. The first child fragment of the nav host may handle back itself;
     * if its onBackPressed returns true, the default back handling is skipped.
     */
    override fun onBackPressed() {
        hideKeyboard()
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host)
        if (navHost is NavHostFragment) {
            val fragment = navHost.childFragmentManager.fragments[0]
            if (fragment is IOnBackPressed) {
                if (fragment.onBackPressed()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    companion object {
        const val ACTION_PHOTO = 1
        const val ACTION_EXTRA = "ACTION_EXTRA"
    }
}
