/*
 * Lets the user choose the tracking mode: standard, lite or custom. The cards are redrawn from the
 * operation mode in the view model's config. Each time the config is observed or a card is tapped,
 * clearViews first resets all three cards, and then setChecked highlights the chosen one, so only
 * one card appears selected at a time. The custom card also summarises the data-collection and
 * data-sending timeouts and the enabled filters. Its button opens the custom-mode settings screen.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentChangeModeBinding
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment
import com.jalberix.wiatag.utils.getColorFromResource
import java.util.Locale

class ChangeModeFragment : BaseActionsFragment() {

    lateinit var binding: FragmentChangeModeBinding

    /**
     * Joins the non-empty entries with ", " and then trims the trailing separator. For example,
     * ["a", "", "b"] builds "a, b, " and returns "a, b". An empty list, or one with only empty
     * strings, gives "".
     */
    private fun List<String>.addCommas(): String {
        var temp = ""
        this.forEach {
            if (it.isNotEmpty()) temp += "$it, "
        }
        if (temp.takeLast(2) == ", ") temp = temp.dropLast(2)

        return temp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view returned by the base class is discarded. This fragment inflates and returns its
        // own binding.
        super.onCreateView(inflater, container, savedInstanceState)

        // Window.statusBarColor exists only from API 21, so older devices keep their default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                requireActivity().getColorFromResource(R.color.background_secondary)
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_mode, container, false)
        setListeners()

        // Observing with viewLifecycleOwner ties the observer to this view's lifetime. It then
        // stops before the binding is replaced on recreation.
        mainViewModel.credsAndConfig.observe(viewLifecycleOwner) {
            clearViews()
            // A missing config or mode falls back to 0, which selects standard. Any value other
            // than 0, 1 or 2 leaves all cards cleared.
            when (it.second?.operationMode?.mode ?: 0) {
                0 -> setChecked(binding.standardModeCard)
                1 -> setChecked(binding.liteModeCard)
                2 -> setChecked(binding.customModeCard)
            }
            // Both timeouts go through formatTime and getTimeUnitString. For example, 120 reads "2
            // min", 90 reads "90 sec", and a missing value reads "0 sec".
            val dataCollection =
                "${context?.getString(R.string.data_collection)}: ${formatTime(it.second?.operationMode?.custom?.dataCollectionTimeout ?: 0)} ${getTimeUnitString(it.second?.operationMode?.custom?.dataCollectionTimeout ?: 0)}"
            val dataSending =
                "${context?.getString(R.string.data_sending)}: ${formatTime(it.second?.operationMode?.custom?.dataSendingTimeout ?: 0)} ${getTimeUnitString(it.second?.operationMode?.custom?.dataSendingTimeout ?: 0)}"

            binding.customModeCard.apply {
                findViewById<TextView>(R.id.customModeFeature1Text)!!.text = dataCollection
                findViewById<TextView>(R.id.customModeFeature2Text)!!.text = dataSending

                // When filtration is null, the third feature line is not touched and keeps
                // whatever text it had. If no filter flag is set, the line reads the lowercased
                // "disabled" string. Otherwise it lists only the enabled filters, joined by
                // addCommas.
                it.second?.operationMode?.custom?.filtration?.let { filtration ->
                    findViewById<TextView>(R.id.customModeFeature3Text)!!.text =
                        "${context.getString(R.string.filtration)}: ${if (
                            !(filtration.maxAccuracyEnable
                                    || filtration.minTimeEnable
                                    || filtration.minDistanceEnable
                                    || filtration.changeInSpeedEnable
                                    || filtration.changeInCourseEnable)
                        ) context.getString(R.string.filtration_disabled)
                            .lowercase(Locale.getDefault())
                        else listOf(
                            if (filtration.maxAccuracyEnable) context.getString(R.string.by_max_accuracy)
                                .lowercase(Locale.getDefault()) else "",
                            if (filtration.minTimeEnable) context.getString(R.string.by_min_time)
                                .lowercase(Locale.getDefault()) else "",
                            if (filtration.minDistanceEnable) context.getString(R.string.by_min_distance)
                                .lowercase(Locale.getDefault()) else "",
                            if (filtration.changeInSpeedEnable) context.getString(R.string.by_change_in_speed)
                                .lowercase(Locale.getDefault()) else "",
                            if (filtration.changeInCourseEnable) context.getString(R.string.by_change_in_course)
                                .lowercase(Locale.getDefault()) else ""
                        ).addCommas()}"
                }
            }
        }

        setHasOptionsMenu(true)

        return binding.root
    }

    // Whole minutes are shown in minutes, anything else stays in seconds
    private fun formatTime(timeout: Long): Long {
        // For example, 300 becomes 5, 90 stays 90, and 0 stays 0.
        return if (timeout % 60 == 0L) timeout / 60 else timeout
    }

    private fun getTimeUnitString(timeout: Long): String {
        return when {
            // Zero is tested first so that it reads "sec" rather than "min", even though 0 % 60 is
            // 0.
            timeout == 0L -> getString(R.string.sec)
            timeout % 60 == 0L -> getString(R.string.min)
            else -> getString(R.string.sec)
        }
    }


    private fun setListeners() {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }


        // Each card follows the same order: redraw the selection locally, store the mode number in
        // the view model, then log the choice. The numbers 1, 0 and 2 match the mapping the
        // observer uses when it reads the mode back.
        binding.liteModeCard.setOnClickListener {
            clearViews()
            setChecked(binding.liteModeCard)
            mainViewModel.setTrackingMode(1)
            analytics.postEvent("tracking_mode", "mode", "light")
        }
        binding.standardModeCard.setOnClickListener {
            clearViews()
            setChecked(binding.standardModeCard)
            mainViewModel.setTrackingMode(0)
            analytics.postEvent("tracking_mode", "mode", "standard")
        }
        binding.customModeCard.setOnClickListener {
            clearViews()
            setChecked(binding.customModeCard)
            mainViewModel.setTrackingMode(2)
            analytics.postEvent("tracking_mode", "mode", "custom")
        }
        // The !! throws if the custom card has no locationButton. Tapping it navigates to the
        // custom-mode settings screen.
        binding.customModeCard.findViewById<MaterialButton>(R.id.locationButton)!!.setOnClickListener {
            findNavController().navigate(ChangeModeFragmentDirections.actionChangeModeFragmentToCustomModeSettingsFragment())
        }
    }

    private fun setChecked(cardView: MaterialCardView) {
        cardView.apply {
            setCardForegroundColor(ContextCompat.getColorStateList(requireContext(), R.color.system_blue_8_percent))
            setStrokeColor(ContextCompat.getColorStateList(requireContext(), R.color.system_blue))
            // findViewById searches this card's own view tree. Each of the three circles that lies
            // inside the card gets the checked drawable, and lookups that return null are skipped
            // by setCheckedIcon.
            setCheckedIcon(
                listOf(
                    findViewById<AppCompatImageView>(R.id.liteModeCircle),
                    findViewById<AppCompatImageView>(R.id.standardModeCircle),
                    findViewById<AppCompatImageView>(R.id.customModeCircle)
                )
            )
            invalidate()
        }
    }

    private fun setCheckedIcon(imageViews: List<ImageView?>?) {
        imageViews?.forEach {
            it?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.rounded_checkbox_checked_blue
                )
            )
        }
    }


    /**
     * Only the colours are reset here. The circle icons are reset separately in clearViews.
     */
    private fun setUnchecked(cardView: MaterialCardView) {
        cardView.apply {
            setCardForegroundColor(
                ContextCompat.getColorStateList(
                    requireContext(), android.R.color.transparent
                )
            )
            setStrokeColor(ContextCompat.getColorStateList(requireContext(), R.color.separator))
            invalidate()
        }
    }

    /**
     * Every card and its circle is returned to the unchecked look. This must run before
     * setChecked, or a previously selected card would stay highlighted.
     */
    private fun clearViews() {
        setUnchecked(binding.liteModeCard)
        binding.liteModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.rounded_checkbox_unchecked
            )
        )
        setUnchecked(binding.standardModeCard)
        binding.standardModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.rounded_checkbox_unchecked
            )
        )
        setUnchecked(binding.customModeCard)
        binding.customModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.rounded_checkbox_unchecked
            )
        )
    }
}
