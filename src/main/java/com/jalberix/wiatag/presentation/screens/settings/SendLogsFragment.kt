/*
 * Settings screen with two ways to ship logs, both driven by the activity-scoped
 * SettingsViewModel. Each button only triggers a view model call, and the fragment reacts to the
 * Result streams that come back. showResult renders both streams the same way: it toggles the
 * progress bar and buttons and stacks error messages. A success on the logs-file stream continues
 * into sendEmail, which zips on the IO dispatcher and opens a chooser. The observers are tied to
 * viewLifecycleOwner, so results that arrive after the view is destroyed are not rendered.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSendLogsBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.zipFile
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Sends the last 7 days of logs: "To the server" uploads them through the tracking server, "By
 * email" zips them and hands the archive to an email app.
 */
@AndroidEntryPoint(Fragment::class)
class SendLogsFragment : Hilt_SendLogsFragment() {

    /**
     * activityViewModels returns the instance owned by the hosting activity, so other fragments of
     * that activity share these streams.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    lateinit var binding: FragmentSendLogsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // statusBarColor exists only from Lollipop on, hence the version check; the colour is set
        // on the activity window, not on this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = requireActivity().getColorFromResource(R.color.background_secondary)
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_logs, container, false)

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Debounced so that a double tap does not start two sends; the buttons are also disabled
        // for as long as any result is LOADING.
        binding.wiatagButton.setOnClickWithDebounceListener { settingsViewModel.sendLogs() }
        binding.mailButton.setOnClickWithDebounceListener { settingsViewModel.loadLogsFile() }

        settingsViewModel.sendLogs.observe(viewLifecycleOwner) {
            if (showResult(it)) showInfo(getString(R.string.done))
        }
        settingsViewModel.logsFile.observe(viewLifecycleOwner) {
            // A successful result carries the log file path in data; a null path ends the flow
            // without a message.
            if (showResult(it)) it.data?.let { path -> sendEmail(File(path)) }
        }
        return binding.root
    }

    /**
     * Shows the progress while loading and the error message on failure; true on success.
     */
    private fun showResult(result: Result<Any>): Boolean {
        if (result.status == Status.LOADING) {
            binding.progress.visible()
        } else {
            binding.progress.gone()
        }
        // Both buttons are locked together during any load, so an upload and an email cannot be
        // started at once from this screen.
        setButtonsEnabled(result.status != Status.LOADING)
        if (result.status == Status.ERROR) {
            // Index 0 puts the newest message on top; earlier messages stay in the container below
            // it.
            binding.sendLogsAlertsInfo.addView(
                ToastErrorView(binding.sendLogsAlertsInfo.context, result.message ?: getString(R.string.error)), 0
            )
        }
        return result.status == Status.SUCCESS
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        binding.wiatagButton.isEnabled = enabled
        binding.mailButton.isEnabled = enabled
    }

    private fun showInfo(label: String) {
        binding.sendLogsAlertsInfo.addView(ToastInfoView(binding.sendLogsAlertsInfo.context, label), 0)
    }

    /**
     * Zips the log file off the main thread and offers it to email apps through the app's
     * FileProvider (authority packageName + ".provider", files-path in file_paths).
     */
    private fun sendEmail(logs: File) {
        // The application context is captured before launching, so the IO step and FileProvider
        // never call requireContext after a suspension.
        val context = requireContext().applicationContext
        // viewLifecycleOwner's scope cancels the zip and the chooser if the view is destroyed part
        // way.
        viewLifecycleOwner.lifecycleScope.launch {
            val zip = withContext(Dispatchers.IO) { zipFile(context, logs) }
            // A null from zipFile is reported as a failure through showResult, exactly like an
            // error from the view model.
            if (zip == null) {
                showResult(Result.error(getString(R.string.error), null))
                return@launch
            }
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", zip)
            val emailIntent = Intent(Intent.ACTION_SEND)
                .setType("application/zip")
                .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail-host.example"))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": " + getString(R.string.send_logs))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                // A chooser is shown every time so the user picks the app; if nothing can handle
                // it, ActivityNotFoundException leads to a short toast.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_logs_by_email)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.no_email_client_installed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
