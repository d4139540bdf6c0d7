/*
 * Edits one WidgetModel in a bottom sheet: it shows the widget's icons and title, toggles its
 * visibility, picks a compact or extended size and shows one extra input that depends on the
 * widget type. Every control writes straight into the fragment's own widgetModel instead of the
 * view model. When the sheet closes, onDismiss puts that edited model into the previous back stack
 * entry's SavedStateHandle under KEY. onCreateView clears that key first, so the only value left
 * there is the one written at dismissal. Because binding is lateinit, onCreateView must run before
 * onDismiss reads the input field.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogWidgetSettingBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.visible

class WidgetSettingsFragmentDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_WIDGET_MODEL = "widget_model"
        /**
         * Public so the screen that opens this dialog can read the edited WidgetModel from its
         * SavedStateHandle under the same key.
         */
        const val KEY = "WidgetSettingsFragmentDialog"

        /**
         * Returns a new instance of WidgetSettingsFragmentDialog with the provided WidgetModel
         */

        @JvmStatic
        fun newInstance(widgetModel: WidgetModel) =
            WidgetSettingsFragmentDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_WIDGET_MODEL, widgetModel)
                }
            }
    }

    /** The WidgetModel object passed to the dialog */
    var widgetModel: WidgetModel? = null

    lateinit var binding: FragmentBottomSheetDialogWidgetSettingBinding

    private val widgetsViewModel: WidgetsViewModel by activityViewModels()

    /**
     * Saturation 0 removes all color, which greys out whichever size option is not selected.
     */
    private val grayScaleFilter = ColorMatrix().apply { setSaturation(0f) }
        .let { ColorMatrixColorFilter(it) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bottom_sheet_dialog_widget_setting,
            container,
            false
        )

        // The safe cast gives null if the argument is missing or has another type; every later
        // widgetModel?. access then does nothing, so the controls change no data.
        widgetModel = arguments?.get(ARG_WIDGET_MODEL) as? WidgetModel

        widgetModel?.let { widget ->
            binding.apply {
                icon.setImageResource(widget.getIconResource())
                smallIcon.setImageResource(widget.getIconResource())
                bigIcon.setImageResource(widget.getIconResource())

                widgetName.text = widget.getTitle(requireContext())

                switchMaterial.isChecked = widgetModel!!.isVisible

            }
        }

        // Only the in-memory model changes here; the value reaches the caller when the dialog is
        // dismissed.
        binding.switchMaterial.setOnCheckedChangeListener { _, b ->
            widgetModel?.run {
                isVisible = b
            }
        }

        // The selected size option gets a 2dp border and full color, and the other gets no border
        // and the grey filter. For example, isExtended = true highlights bigView and greys
        // smallIcon.
        if (widgetModel?.isExtended == true) {
            binding.smallView.strokeWidth = dpToPx(0f)
            binding.bigView.strokeWidth = dpToPx(2f)
            binding.smallIcon.colorFilter = grayScaleFilter
            binding.bigIcon.colorFilter = null
        } else {
            binding.smallView.strokeWidth = dpToPx(2f)
            binding.bigView.strokeWidth = dpToPx(0f)
            binding.smallIcon.colorFilter = null
            binding.bigIcon.colorFilter = grayScaleFilter
        }

        // These steps match the else branch above, so a tap looks the same as the initial state
        // for that choice.
        binding.smallView.setOnClickListener {
            binding.smallView.strokeWidth = dpToPx(2f)
            binding.bigView.strokeWidth = dpToPx(0f)
            widgetModel?.isExtended = false
            binding.smallIcon.colorFilter = null
            binding.bigIcon.colorFilter = grayScaleFilter
        }

        binding.bigView.setOnClickListener {
            binding.smallView.strokeWidth = dpToPx(0f)
            binding.bigView.strokeWidth = dpToPx(2f)
            widgetModel?.isExtended = true
            binding.smallIcon.colorFilter = grayScaleFilter
            binding.bigIcon.colorFilter = null
        }

        changeInputForWidgetType()

        // Remove result from the backstack
        findNavController().previousBackStackEntry
            ?.savedStateHandle
            ?.remove<WidgetModel>(KEY)

        return binding.root
    }

    /**
     * Hides both optional inputs, then shows at most one of them for SEND_SOS, SEND_PHOTO,
     * SEND_IMAGE or STATUS. Any other type shows neither.
     */
    private fun changeInputForWidgetType() {
        binding.switchField.gone()
        binding.inputLayout.gone()
        when (widgetModel?.widgetType) {
            WidgetModel.Companion.WidgetType.SEND_SOS -> {
                binding.inputLayout.visible()
                binding.inputLabel.text = requireContext().getString(R.string.emergency_phone)
                binding.inputEditText.setText(widgetModel?.emergencyNumber ?: "")
            }
            WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                binding.switchField.visible()
                binding.switchField.text = requireContext().getString(R.string.image_quality)
                // Any nonzero quality shows as checked. The listener below writes back only 1 or
                // 0, so a stored 2 becomes 1 after the switch is turned off and on again.
                binding.switchField.isChecked = (widgetModel?.photoQuality ?: 0) != 0
            }
            WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                binding.switchField.visible()
                binding.switchField.text = getString(R.string.image_quality)
                binding.switchField.isChecked = (widgetModel?.imageQuality ?: 0) != 0
            }
            WidgetModel.Companion.WidgetType.STATUS -> {
                binding.switchField.visible()
                binding.switchField.text = getString(R.string.send_status_with_every_message)
                // The switch is inverted: checked means statusTriggerOnce is false, so the status
                // is sent with every message.
                binding.switchField.isChecked = widgetModel?.statusTriggerOnce == false
            }
            else -> { }
        }
        // The listener is attached after isChecked is set above, so setting the initial value does
        // not write back into the model.
        binding.switchField.setOnCheckedChangeListener { buttonView, isChecked ->

            when (widgetModel?.widgetType) {
                WidgetModel.Companion.WidgetType.SEND_PHOTO -> widgetModel?.photoQuality = if (isChecked) 1 else 0
                WidgetModel.Companion.WidgetType.SEND_IMAGE -> widgetModel?.imageQuality = if (isChecked) 1 else 0
                WidgetModel.Companion.WidgetType.STATUS -> widgetModel?.statusTriggerOnce = !isChecked
                else -> {}
            }
        }
    }

    /**
     * Creates an expanded BottomSheetDialog
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens the sheet fully expanded rather than at its peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        return dialog
    }

    /**
     * Dismiss listener, returns the widgetModel object to the previous back stack entry
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Unlike the switches, the SOS number is read from the text field only here at dismissal,
        // and empty text stores "".
        if (widgetModel?.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS) {
            widgetModel?.emergencyNumber = binding.inputEditText.text?.toString() ?: ""
        }

        // If there is no previous back stack entry, the edited model is not delivered anywhere.
        findNavController().previousBackStackEntry
            ?.savedStateHandle
            ?.set(KEY, widgetModel)

        super.onDismiss(dialog)
    }
}
