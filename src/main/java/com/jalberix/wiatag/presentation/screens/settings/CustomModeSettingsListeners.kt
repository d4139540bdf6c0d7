/*
 * ExpandingItemClickListener does the row toggling, and the six subclasses only bind it to a row
 * of the fragment's binding and say whether it has a unit spinner. Construction hooks the listener
 * onto the row's switch; a tap on the row itself reaches onClick only where the listener is also
 * set on the row. EditTextWatcher works in two steps: beforeTextChanged records the last
 * acceptable text, and afterTextChanged restores it or clears the required mark.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBinding
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem
import com.jalberix.wiatag.setVisible

/**
 * Turns a heartbeat or filter row on or off. A tap on the row flips its switch; a tap on the switch
 * itself has already flipped it. Either way the value field (and the unit spinner, for rows that
 * have one) follows the switch, and the keyboard is closed when the row is turned off.
 */
open class ExpandingItemClickListener(
    private val item: SettingsExpandingMenuItem,
    private val fragment: CustomModeSettingsFragment,
    private val hasUnits: Boolean
) : View.OnClickListener {
    init {
        // Searches the row's own views; without a switchView child only row taps arrive.
        item.findViewById<View>(R.id.switchView)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // E.g. an active row: a row tap gives false, while a switch tap keeps whatever isActive
        // now reports.
        val active = if (v === item) !item.isActive else item.isActive
        item.isActive = active
        // Only ByTime and Heartbeat pass hasUnits true; other rows leave their spinner untouched.
        item.findViewById<View>(R.id.spinner)?.let { if (hasUnits) setVisible(active, it) }
        if (!active) fragment.activity?.hideKeyboard()
    }
}

class MaxAccuracyClickListener(binding: FragmentCustomModeSettingsBinding, fragment: CustomModeSettingsFragment) :
    ExpandingItemClickListener(binding.maxAccuracyButton, fragment, false)

class BySpeedClickListener(binding: FragmentCustomModeSettingsBinding, fragment: CustomModeSettingsFragment) :
    ExpandingItemClickListener(binding.bySpeedButton, fragment, false)

class ByDistanceClickListener(binding: FragmentCustomModeSettingsBinding, fragment: CustomModeSettingsFragment) :
    ExpandingItemClickListener(binding.byDistanceButton, fragment, false)

class ByTimeClickListener(binding: FragmentCustomModeSettingsBinding, fragment: CustomModeSettingsFragment) :
    ExpandingItemClickListener(binding.byTimeButton, fragment, true)

class ByCourseClickListener(binding: FragmentCustomModeSettingsBinding, fragment: CustomModeSettingsFragment) :
    ExpandingItemClickListener(binding.byCourseButton, fragment, false)

class HeartbeatClickListener(binding: FragmentCustomModeSettingsBinding, fragment: CustomModeSettingsFragment) :
    ExpandingItemClickListener(binding.heartbeatButton, fragment, true)

/**
 * Keeps a custom-mode field a whole number that fits in a Long, because saveConfig reads every
 * field with toLong(): an edit that breaks this is undone. A field that holds a value again loses
 * the red "required" background that checkEditTextsNotBlank gave it.
 */
class EditTextWatcher(
    private val editText: EditText,
    private val fragment: CustomModeSettingsFragment
) : TextWatcher {
    // Only valid texts are kept, so restoring it can never trigger another restore.
    private var lastValid = ""

    /**
     * Called before each edit, so lastValid holds the text as it was; e.g. "120" or "" is
     * recorded, "12x" is not.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (s.isNullOrEmpty() || s.toString().toLongOrNull() != null) lastValid = s?.toString() ?: ""
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        // Empty is allowed so the field can be cleared. E.g. typing x after "12" gives "12x",
        // which is restored to "12"; a 20-digit number overflows Long and is restored too.
        if (text.isNotEmpty() && text.toLongOrNull() == null) {
            // replace runs the watcher again on the restored, valid text, which does the
            // background check before this return.
            s.replace(0, s.length, lastValid)
            return
        }
        // Null once the fragment is detached; the background is then left as is.
        val context = fragment.context ?: return
        // Blank text keeps its current background, so a red mark stays until a value is typed.
        if (text.isNotBlank())
            editText.background = ContextCompat.getDrawable(context, R.drawable.edit_text_background_grey)
    }
}
