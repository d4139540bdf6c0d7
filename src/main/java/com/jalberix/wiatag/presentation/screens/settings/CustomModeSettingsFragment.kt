/*
 * Lets the user edit the custom operation mode of a Config. SettingsViewModel.config delivers the
 * Config, and initViews fills the expanding menu items, text fields and unit spinners from it. A
 * back press checks eight fields and then writes a new CustomMode back through
 * settingsViewModel.saveConfig. Times are stored in seconds but shown as a number plus a unit:
 * getTimeUnits and formatTime split a stored value into a spinner choice and a number, and
 * calculateValue joins them again on save. The conf field holds the last loaded Config, so
 * saveConfig can compare its custom mode and replace it.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatSpinner
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CustomModeSettingsFragment : Hilt_CustomModeSettingsFragment() {
    private val settingsViewModel: SettingsViewModel by viewModels()
    private val loginViewModel : LoginViewModel by activityViewModels()
    /**
     * Set by the config observer. saveConfig replaces the custom mode on this same object and
     * passes it to saveConfig, so a Config must have been loaded before a save.
     */
    private var conf: Config? = null
    /**
     * Enabled from creation, so every back press lands here instead of closing the screen. The
     * screen closes only after saveConfig removes this callback.
     */
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val list = listOfNotNull(
                binding.maxAccuracyButton.findViewById<EditText>(R.id.editText),
                binding.byTimeButton.findViewById<EditText>(R.id.editText),
                binding.byDistanceButton.findViewById<EditText>(R.id.editText),
                binding.bySpeedButton.findViewById<EditText>(R.id.editText),
                binding.byCourseButton.findViewById<EditText>(R.id.editText),
                binding.dataCollectionEditText,
                binding.dataSendingEditText,
                binding.heartbeatButton.findViewById<EditText>(R.id.editText)
                )
            // If the check fails nothing happens and the screen stays open. Otherwise saveConfig
            // parses every one of these texts with toLong.
            if (checkEditTextsNotBlank(list, context!!))
                saveConfig(binding)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the dispatcher stops calling it once
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback
        )
    }

    /**
     * Assigned in onCreateView. The back callback and saveConfig both read it, so they depend on
     * the view having been created.
     */
    lateinit var binding : FragmentCustomModeSettingsBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = requireActivity().getColorFromResource(R.color.background_secondary)
        }
        binding =  DataBindingUtil.inflate(inflater,R.layout.fragment_custom_mode_settings,container,false)
        initViews(binding)
        binding.topAppBar.setNavigationOnClickListener{
            // Goes through the back dispatcher, so the toolbar arrow takes the same check-and-save
            // path as the system back button.
            activity?.onBackPressed()
        }
        binding.maxAccuracyButton.setOnClickListener(MaxAccuracyClickListener(binding, this))
        binding.bySpeedButton.setOnClickListener(BySpeedClickListener(binding, this))
        binding.byDistanceButton.setOnClickListener(ByDistanceClickListener(binding, this))
        binding.byTimeButton.setOnClickListener(ByTimeClickListener(binding, this))
        binding.byCourseButton.setOnClickListener(ByCourseClickListener(binding, this))
        binding.heartbeatButton.setOnClickListener(HeartbeatClickListener(binding, this))
        setHasOptionsMenu(true)
        return binding.root
    }


    private fun saveConfig(binding: FragmentCustomModeSettingsBinding?) {
        val mode = CustomMode()
        binding?.apply {
            // calculateValue turns the typed number and the chosen unit into seconds. For example,
            // 5 with the second unit becomes 300.
            mode.dataCollectionTimeout = calculateValue(dataCollectionEditText.text.toString().toLong(),dataCollectionUnitsSpinner.selectedItemId)
            mode.dataSendingTimeout = calculateValue(dataSendingEditText.text.toString().toLong(),dataSendingUnitsSpinner.selectedItemId)
            // Heartbeat and byTime read the spinner inside their SettingsExpandingMenuItem
            // (R.id.spinner), while the two plain fields have spinners of their own.
            mode.heartbeatTimeout = calculateValue(heartbeatButton.text.toLong(),heartbeatButton.findViewById<AppCompatSpinner>(R.id.spinner)!!.selectedItemId)
            mode.heartbeatEnable = heartbeatButton.isActive
            // Filled only when the new CustomMode already has a filtration object. Only minTime is
            // converted by unit; accuracy, distance, speed and course are stored exactly as typed.
            mode.filtration?.apply {
                maxAccuracyEnable = maxAccuracyButton.isActive
                maxAccuracy = maxAccuracyButton.text.toLong()
                minTimeEnable = byTimeButton.isActive
                minTime = calculateValue(byTimeButton.text.toLong(),byTimeButton.findViewById<AppCompatSpinner>(R.id.spinner)!!.selectedItemId)
                minDistanceEnable = byDistanceButton.isActive
                minDistance = byDistanceButton.text.toLong()
                changeInSpeedEnable = bySpeedButton.isActive
                changeInSpeed = bySpeedButton.text.toLong()
                changeInCourseEnable = byCourseButton.isActive
                changeInCourse = byCourseButton.text.toLong()
            }
            // Writes only when the built mode differs from the loaded one under CustomMode's
            // equality, so an unchanged screen triggers no save.
            if (mode != conf?.operationMode?.custom) {
                conf?.operationMode?.custom = mode
                settingsViewModel.saveConfig(conf!!)
            }
            // Must come before onBackPressed. If the callback were still enabled, the dispatcher
            // would route the back press here again and the screen would never close.
            callback.remove()
            activity?.onBackPressed()
        }
    }
    /**
     * itemToSelect is the 1-based unit code from getTimeUnits. Code 1 selects position 0 and code
     * 2 selects position 1.
     */
    private fun initSpinner(spinner: AppCompatSpinner, itemToSelect: Long){
        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.time_units_array,
            R.layout.spinner_item
        ).also { adapter ->
            adapter.setDropDownViewResource(R.layout.spinner_item)
            spinner.adapter = adapter
            spinner.setSelection(itemToSelect.toInt()-1)
        }
    }
    private fun initViews(fragmentBinding: FragmentCustomModeSettingsBinding?){
        settingsViewModel.saveConfigResult.observe(viewLifecycleOwner) { }
        val list = listOf(
            fragmentBinding?.maxAccuracyButton?.findViewById<EditText>(R.id.editText),
            fragmentBinding?.byTimeButton?.findViewById<EditText>(R.id.editText),
            fragmentBinding?.byDistanceButton?.findViewById<EditText>(R.id.editText),
            fragmentBinding?.bySpeedButton?.findViewById<EditText>(R.id.editText),
            fragmentBinding?.byCourseButton?.findViewById<EditText>(R.id.editText),
            fragmentBinding?.dataCollectionEditText,
            fragmentBinding?.dataSendingEditText,
            fragmentBinding?.heartbeatButton?.findViewById<EditText>(R.id.editText)
        )
        for(editText in list){
            editText?.addTextChangedListener(EditTextWatcher(editText,this))
        }
        // Every emission refills all fields from the Config, so any unsaved edits are overwritten.
        settingsViewModel.config.observe(viewLifecycleOwner){
            conf = it.data
            val customMode: CustomMode? = it.data?.operationMode?.custom
            // view!! holds here because an observer tied to viewLifecycleOwner is called only
            // while the view exists.
            initSpinner(view!!.findViewById<AppCompatSpinner>(R.id.dataCollectionUnitsSpinner)!!,
                getTimeUnits(customMode?.dataCollectionTimeout!!))
            initSpinner(view!!.findViewById<AppCompatSpinner>(R.id.dataSendingUnitsSpinner)!!,
                getTimeUnits(customMode.dataSendingTimeoutValue))
            initSpinner(view!!.findViewById<SettingsExpandingMenuItem>(R.id.heartbeatButton)!!.findViewById<AppCompatSpinner>(R.id.spinner)!!,
                getTimeUnits(customMode.heartbeatTimeout)
            )
            initSpinner(view!!.findViewById<SettingsExpandingMenuItem>(R.id.byTimeButton)!!.findViewById<AppCompatSpinner>(R.id.spinner)!!,
                getTimeUnits(customMode.filtration?.minTime ?: 0)
            )
            fragmentBinding?.apply {
                // The number shown must match the spinner unit chosen above. For example, 300
                // seconds shows "5" with position 1, and 90 seconds shows "90" with position 0.
                dataSendingEditText.setText(formatTime(customMode.dataSendingTimeoutValue).toString())
                dataCollectionEditText.setText(formatTime(customMode.dataCollectionTimeoutValue).toString())
                heartbeatButton.apply {
                    isActive = customMode.heartbeatEnable
                    text = formatTime(customMode.heartbeatTimeout).toString()
                }
                // The unit spinner is shown only for an active item at load time.
                if (heartbeatButton.isActive)
                    heartbeatButton.findViewById<View>(R.id.spinner)?.visible()
                else
                    heartbeatButton.findViewById<View>(R.id.spinner)?.gone()
                val f = customMode.filtration
                maxAccuracyButton.apply {
                    isActive = f?.maxAccuracyEnable ?: false
                    text = f?.maxAccuracy.toString()
                    // The expanded title is the label followed by its unit, separated by a comma.
                    expTitle = this@CustomModeSettingsFragment.getString(R.string.by_max_accuracy) + ", " + this@CustomModeSettingsFragment.getString(R.string.m)
                }
                byTimeButton.apply {
                    isActive = f?.minTimeEnable ?: false
                    text = formatTime(f?.minTime ?: 0).toString()
                }
                if (byTimeButton.isActive)
                    byTimeButton.findViewById<View>(R.id.spinner)?.visible()
                else
                    byTimeButton.findViewById<View>(R.id.spinner)?.gone()
                byDistanceButton.apply {
                    isActive = f?.minDistanceEnable ?: false
                    text = f?.minDistance.toString()
                    expTitle = this@CustomModeSettingsFragment.getString(R.string.by_min_distance) + ", " + this@CustomModeSettingsFragment.getString(R.string.m)
                }
                bySpeedButton.apply {
                    isActive = f?.changeInSpeedEnable ?: false
                    text = f?.changeInSpeed.toString()
                    expTitle = this@CustomModeSettingsFragment.getString(R.string.by_change_in_speed) + ", " + this@CustomModeSettingsFragment.getString(R.string.kmh)
                }
                byCourseButton.apply {
                    isActive = f?.changeInCourseEnable ?: false
                    text = f?.changeInCourse.toString()
                    expTitle = this@CustomModeSettingsFragment.getString(R.string.by_change_in_course) + ", " + this@CustomModeSettingsFragment.getString(R.string.degrees)
                }
            }
        }
    }
    /**
     * Shows whole minutes when the value divides evenly by 60, and seconds otherwise. 0 gives 0,
     * and getTimeUnits then treats it as minutes.
     */
    private fun formatTime(seconds: Long): Long {
        if (seconds % 60 == 0L){
            return seconds / 60
        }
        return seconds
    }
    /**
     * Uses the same divisibility test as formatTime, so the spinner unit always matches the
     * displayed number: 2 for whole minutes, 1 otherwise.
     */
    private fun getTimeUnits(seconds: Long): Long{
        if (seconds % 60 == 0L)
            return 2
        return 1
    }
    /**
     * ArrayAdapter ids are item positions, so id 1 is the second entry of time_units_array and
     * multiplies by 60. For example, 5 with id 1 gives 300, while id 0 leaves the value unchanged.
     */
    private fun calculateValue(value: Long, spinnerSelectedId: Long): Long{
        var value = value
        if (spinnerSelectedId == 1L) value*=60
        return value
    }
}
