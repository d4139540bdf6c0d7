/*
 * Builds the settings screen: it inflates the data-bound layout and wires each row to one of three
 * things: navigation, a call on the shared view models, or a direct write to the
 * "unit_preferences" shared preferences. Config, user name, uid and push/TCP state arrive as
 * LiveData observed with the view lifecycle, and they decide which rows are shown and what they
 * say. The NFC toggle also enables or disables an activity alias and, when the adapter is on,
 * starts foreground dispatch to MainActivity. onResume re-reads the NFC preferences, so the
 * toggles match the stored values each time the screen comes back.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.databinding.FragmentSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import com.jalberix.wiatag.showYesNoDialog
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible

import dagger.hilt.android.AndroidEntryPoint

/**
 * The class extends the Hilt-generated base named in the annotation, which is what gives it access
 * to the Hilt-provided view models below.
 */
@AndroidEntryPoint(Fragment::class)
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * Both view models are scoped to the host activity, so their state is shared with the
     * activity's other fragments and outlives this fragment's view.
     */
    internal val settingsViewModel: SettingsViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; showError, initialiseNfc and showAppVersion all read it, so they
     * may only run once the view has been created.
     */
    lateinit var binding: FragmentSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Window.statusBarColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = requireActivity().getColorFromResource(R.color.background_secondary)
        }

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)

        with(binding) {
            sendLogsButton.setOnClickListener {
                // Any exception from navigate, for example when the current destination has no
                // such action, is discarded, and the tap then does nothing.
                try {
                    findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToSendLogsFragment())
                } catch (e: Exception) {
                }
            }

            troubleshootingButton.setOnClickListener { sendEmail() }

            documentationButton.setTitle(requireContext().getString(R.string.help))
            val helpUrl = "http://www.manuals-host.example/manuals/guide.pdf"
            if (helpUrl.isBlank()) {
                documentationButton.gone()
            }
            documentationButton.setOnClickListener {
                // If no installed app handles ACTION_VIEW for the link, only a stack trace is
                // printed.
                try {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl))
                    requireContext().startActivity(browserIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }


            // Both boxes send the current pair together, so the view model always gets the full
            // combination; ticking push while TCP is on sends (true, true).
            checkBoxPush.setOnClickListener {
                settingsViewModel.updatePushes(checkBoxPush.isChecked, checkBoxTcp.isChecked)
            }

            checkBoxTcp.setOnClickListener {
                settingsViewModel.updatePushes(checkBoxPush.isChecked, checkBoxTcp.isChecked)
            }

            topAppBar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }

            // The progress overlay is made visible right after logout is requested, and nothing in
            // this fragment hides it again.
            logoutButton.setOnClickWithDebounceListener {
                loginViewModel.logout()
                progressLayout.visible()
            }

            widgetsButton.setOnClickListener {
                try {
                    findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToWidgetsSettingsFragment())
                } catch (e: Exception) {
                }
            }

            modesButton.setOnClickListener {
                try {
                    findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToChangeModeFragment())
                } catch (e: Exception) {
                }
            }

            // Tapping the uid line reads the stored config JSON and shows it re-serialised with
            // pretty printing in a dialog. If the key was never written, the empty string goes to
            // Gson, which returns null, and the dialog shows the text null.
            uid.setOnClickListener {
                val sharedPrefs =
                    requireContext().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                val gson = Gson()
                val json = sharedPrefs.getString("property_config", "")
                val config = gson.fromJson<Config>(json ?: "", object : TypeToken<Config>() {}.type)

                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle("Config")

                val gsonBuilder = GsonBuilder().setPrettyPrinting()
                val toJson: String = gsonBuilder.create().toJson(config)
                builder.setMessage(toJson)
                builder.show()
            }


            // The schedule toggle starts from the stored flag, which defaults to true when it was
            // never set.
            val isEnable =
                requireContext().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    .getBoolean("key_schedule_enabled_by_user", true)
            scheduleButton.setActive(isEnable)
            scheduleButton.setOnClickListener {
                // The button is flipped first and its new state is then read back, so the view
                // model receives the value after the toggle.
                scheduleButton.setActive(!scheduleButton.isActive())
                settingsViewModel.setScheduleEnabledByUser(scheduleButton.isActive())
            }

            // Without NFC hardware the default adapter is null, so both NFC rows are hidden and no
            // NFC listeners are attached.
            val adapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(requireContext())
            if (adapter == null) {
                nfcButton.gone()
                nfcAutoSendButton.gone()
            } else {

                nfcButton.setOnClickListener {
                    val newValue = !nfcButton.isActive()
                    nfcButton.setActive(newValue)
                    // commit() writes synchronously, so initialiseNfc on the next resume already
                    // sees the new value.
                    requireContext().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("key_is_nfc_enable", newValue)
                        .commit()


                    // The activity alias is enabled only while NFC support is switched on
                    val p: PackageManager = requireActivity().packageManager
                    // The alias is the package name plus ".AliasMainActivity"; DONT_KILL_APP keeps
                    // the running process alive while the component state changes.
                    val cN: ComponentName = ComponentName(
                        requireActivity().packageName,
                        "${requireActivity().packageName}.AliasMainActivity"
                    )
                    if (newValue) {
                        p.setComponentEnabledSetting(
                            cN,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                        nfcAutoSendButton.visible()
                        // If the NFC radio is switched off, the user is offered the wireless
                        // settings; the negative choice does nothing, and foreground dispatch is
                        // not started in that case.
                        if (!adapter.isEnabled()) {
                            showYesNoDialog(requireContext(),
                                getString(R.string.enable_nfc_in_settings),
                                "",
                                {
                                    val dialogIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                                    startActivity(dialogIntent)
                                },
                                {
                                })
                        } else {
                            // Foreground dispatch sends tags to MainActivity through a single-top
                            // PendingIntent while this activity is in the foreground; null filters
                            // and tech lists mean every tag is delivered. From Android 12 a
                            // PendingIntent must declare its mutability, and FLAG_MUTABLE lets the
                            // system add the tag extras.
                            adapter.enableForegroundDispatch(
                                requireActivity(),
                                PendingIntent.getActivity(
                                    requireContext(),
                                    0,
                                    Intent(
                                        requireContext(),
                                        MainActivity::class.java
                                    ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                                ),
                                null,
                                null
                            )
                        }
                    } else {
                        // Turning NFC off disables the alias and hides the auto-send row but
                        // leaves its stored flag unchanged.
                        p.setComponentEnabledSetting(
                            cN,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP
                        )
                        nfcAutoSendButton.gone()
                    }
                }

                // Auto-send only persists its flag; its row is visible only while NFC support is
                // on.
                nfcAutoSendButton.setOnClickListener {
                    val newValue = !nfcAutoSendButton.isActive()
                    nfcAutoSendButton.setActive(newValue)
                    requireContext().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("key_is_nfc_autosend_enable", newValue)
                        .commit()
                }
            }
        }

        showAppVersion()

        // Only SUCCESS updates the rows; loading and error results leave them as they were.
        settingsViewModel.config.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    if (it.data?.operationMode?.canSwitchMode == true) {
                        binding.modesButton.visible()
                        // Modes map 0 to standard, 1 to lite and 2 to custom; any other value, or
                        // null, shows "Unknown".
                        val modeName = when (it.data?.operationMode?.mode) {
                            2 -> getString(R.string.custom_title)
                            0 -> getString(R.string.standard_title)
                            1 -> getString(R.string.lite)
                            else -> "Unknown"
                        }
                        binding.modesButton.setSubtitle(modeName)
                    } else {
                        binding.modesButton.gone()
                    }

                    // The schedule row needs both canManage and scheduleIsOn to be true; when it
                    // is shown, the modes row drops its bottom divider, since the schedule row
                    // follows it.
                    if (it.data?.schedule?.canManage == true && it.data?.schedule?.scheduleIsOn == true) {
                        binding.scheduleButton.visible()
                        binding.modesButton.showBottomDivider(false)
                    } else {
                        binding.scheduleButton.gone()
                        binding.modesButton.showBottomDivider(true)
                    }
                }
                else -> {}
            }
        }

        // The bare label is shown before any data arrives; on SUCCESS the data is appended, so
        // null data would print as "null".
        binding.userName.text = getString(R.string.unit_name) + ": "
        settingsViewModel.wialonUser.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    binding.userName.visible()
                    val str = getString(R.string.unit_name) + ": " + it.data
                    binding.userName.text = str
                }

                Status.ERROR -> {
                    binding.userName.gone()
                }

                Status.LOADING -> {
                    binding.userName.gone()
                }
            }
        }

        settingsViewModel.credentials.observe(viewLifecycleOwner) {
            val str = getString(R.string.uId) + ": " + it.uid
            binding.uid.text = str
        }

        setHasOptionsMenu(true)

        settingsViewModel.pushState.observe(viewLifecycleOwner) {
            // The data is destructured into two components, push first and TCP second. Setting
            // isChecked from code does not fire the click listeners, so this does not call
            // updatePushes again.
            if (it.status == Status.SUCCESS) it.data?.let { (isPush, isTcp) ->
                binding.checkBoxPush.isChecked = isPush
                binding.checkBoxTcp.isChecked = isTcp
            }
        }
        // A change the server refused is reported, and the boxes go back to the stored state.
        settingsViewModel.changePush.observe(viewLifecycleOwner) {
            if (it.status == Status.ERROR) {
                showError(it.message ?: getString(R.string.error))
                settingsViewModel.checkPushState()
            }
        }
        // The first push state request is made only after the observers above are registered, so
        // its result reaches them.
        settingsViewModel.checkPushState()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The NFC state is re-read on every resume, so changes made elsewhere, or after a return
        // from wireless settings, are reflected.
        initialiseNfc()
    }

    /**
     * Hardware is checked here through NfcManager, and both rows are hidden when it or its adapter
     * is null. The NFC flag defaults to false, while auto-send defaults to true.
     */
    private fun initialiseNfc() {
        val sharedPrefs =
            requireContext().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        val isNfc = sharedPrefs.getBoolean("key_is_nfc_enable", false)
        val nfcManager: NfcManager? =
            requireContext().getSystemService(Context.NFC_SERVICE) as? NfcManager
        if (nfcManager == null || nfcManager.getDefaultAdapter() == null) {
            binding.nfcButton.gone()
            binding.nfcAutoSendButton.gone()
        } else {
            binding.nfcButton.setActive(isNfc)
            binding.nfcAutoSendButton.setVisibilityVisibleOrGone(isNfc)
            binding.nfcAutoSendButton.setActive(
                requireContext().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    .getBoolean("key_is_nfc_autosend_enable", true)
            )
        }
    }

    /**
     * Hides the progress bar and passes the message to MainActivity; if the host is another
     * activity, only the bar is hidden.
     */
    private fun showError(message: String) {
        binding.progressBar.invisible()
        (activity as? MainActivity)?.showError(message)
    }


    /**
     * Keeps "unknown version" when the activity is gone, the lookup throws or versionName is null.
     */
    private fun showAppVersion() {
        var version = "unknown version"
        try {
            version = activity?.packageManager?.getPackageInfo(requireActivity().packageName, 0)?.versionName ?: version
        } catch (e: java.lang.Exception) {
        }
        binding.versionText.text = version
    }


    /**
     * Opens an email chooser with a support message whose subject is the app name, a colon and the
     * version name. The body lists the app name, version and package, the Android release with its
     * API level, and the manufacturer, model and device.
     */
    private fun sendEmail() {
        val title = requireContext().getString(R.string.app_name)
        var device = "unknown version"
        try {
            val version =
                requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            device = version?.versionName ?: device
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val appName = requireContext().getString(R.string.app_name)
        val packageName = requireContext().packageName
        val modelName: String = Build.VERSION.RELEASE
        val apiLevel = Build.VERSION.SDK_INT
        val brandName = Build.MANUFACTURER
        val modelNumberName = Build.MODEL
        val bodyDevice: String = Build.DEVICE

        val to = "support@mail-host.example"
        // ACTION_SENDTO with mailto data limits the handlers to email apps; each part is passed
        // through Uri.encode so spaces, colons and newlines survive inside the URI.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent
            .setData(
                Uri.parse(
                    "mailto:" + Uri.encode(to)
                        + "?subject=" + Uri.encode(title + ": " + device)
                        + "&body=" + Uri.encode(
                        "\n\n\n\nApplication - " + appName + " " + device + " " + packageName +
                                "\n\nAndroid version - $modelName($apiLevel)" +
                                "\n\nDevice - $brandName $modelNumberName $bodyDevice" +
                                "\n\n"
                    )
                )
            )
        // NEW_TASK is set because the activity is started from a context that may not be an
        // activity task.
        emailIntent
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If no activity can be started for the chooser, a short toast says no email client is
        // installed.
        try {
            requireContext().startActivity(
                Intent.createChooser(
                    emailIntent,
                    requireContext().getString(R.string.app_name)
                )
            )
        } catch (e: ActivityNotFoundException) {

            // cannot send email for some reason
            Toast.makeText(
                requireContext(),
                requireContext().getString(R.string.no_email_client_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
