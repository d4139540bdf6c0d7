/*
 * Builds an expandable settings row that nests a SettingsMenuItem with an EditText and a spinner.
 * The ExpandableView attributes are read once, during construction, to set the nested item's title
 * and to decide whether the text field and the spinner are shown. After that, the title, the text
 * and the switch state are read and written by looking up child views by id on every call, so no
 * view references are kept. Setting isActive changes both the nested switch and the visibility of
 * the text field.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.setVisible

class SettingsExpandingMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
    , defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        _inflate(R.layout.view_settings_expanding_menu_item, true)
        // The typed array must be recycled, hence the try/finally. When an attribute is absent,
        // the defaults are: text field shown, spinner hidden and an empty title.
        val typeArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ExpandableView, 0, 0)
        try {
            val isTextVisible = typeArray.getBoolean(type_isTextVisible, true)
            setVisible(isTextVisible, findViewById<EditText>(R.id.editText))

            findViewById<SettingsMenuItem>(R.id.settingsMenuItem).setTitle(typeArray.getString(type_title) ?: "")

            val isSpinnerVisible = typeArray.getBoolean(type_isSpinnerVisible, false)
            setVisible(isSpinnerVisible, findViewById<AppCompatSpinner>(R.id.spinner))
        } finally {
            typeArray.recycle()
        }
    }



    /**
     * Writes to the first titleTextView that findViewById finds in this hierarchy, while expTitle
     * goes through the nested SettingsMenuItem explicitly.
     */
    fun setTitle(title: String) {
        val textView = findViewById<TextView>(R.id.titleTextView)
        textView.text = title
    }

    /**
     * The getter reads the nested item's titleTextView, and the setter writes through
     * SettingsMenuItem.setTitle, which targets that same id inside the item.
     */
    var expTitle: String
        get() = findViewById<SettingsMenuItem>(R.id.settingsMenuItem).findViewById<TextView>(R.id.titleTextView).text.toString()
        set(title) {
        val textView = findViewById<SettingsMenuItem>(R.id.settingsMenuItem)
        textView.setTitle(title)
    }

    /**
     * API 23 and later take the style resource alone; older levels need the overload that also
     * takes a Context.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.titleTextView).setTextAppearance(getTileTextAppearance(enabled))
        } else {
            findViewById<TextView>(R.id.titleTextView).setTextAppearance(
                findViewById<TextView>(R.id.titleTextView).context,
                getTileTextAppearance(enabled)
            )
        }
    }

    /**
     * The getter turns the Editable into a String, so later typing in the field does not change a
     * value that has already been read.
     */
    var text: String
        get() {
        return findViewById<EditText>(R.id.editText).text.toString()
    }
        set(text) {
        findViewById<EditText>(R.id.editText).setText(text)
    }

    /**
     * The getter reads only the switch, but the setter also makes the text field's visibility
     * match. For example, isActive = false unchecks the switch and hides the EditText, whatever
     * isTextVisible set at construction.
     */
    var isActive: Boolean
        get() {
       return findViewById<SettingsMenuItem>(R.id.settingsMenuItem).findViewById<SwitchMaterial>(R.id.switchView).isChecked
    }

        set(isActive) {
        findViewById<SettingsMenuItem>(R.id.settingsMenuItem).setActive(isActive)
        setVisible(isActive, findViewById<EditText>(R.id.editText))
    }

    fun showBottomDivider(isVisible: Boolean) {
        setVisible(isVisible, findViewById<View>(R.id.bottomDivider))
    }

    private fun getTileTextAppearance(isEnable: Boolean): Int {
        if (isEnable) {
            return R.style.Body
        } else {
            return R.style.Body
        }
    }

    /**
     * These are positions within the ExpandableView styleable array, because
     * obtainStyledAttributes returns values indexed that way. A wrong index quietly reads another
     * attribute or falls back to the default.
     */
    companion object {
        // Attribute indices within R.styleable.ExpandableView
        private const val type_isTextVisible = 1
        private const val type_title = 0
        private const val type_isSpinnerVisible = 2
    }

}
