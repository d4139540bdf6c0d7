/*
 * Builds a reusable settings row made of a title, a subtitle, an icon, a trailing arrow, a switch
 * and top and bottom dividers. Which of these parts appear is decided by TitleSubtitleView
 * attributes, read once in the constructor. After construction, callers change the texts, the
 * subtitle drawable, the bottom divider and the switch state through small methods that look up
 * each child by id on every call. SettingsExpandingMenuItem nests one of these rows and sets its
 * title and switch through setTitle and setActive.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.setVisible

class SettingsMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        _inflate(R.layout.view_settings_menu_item, true)
        // When an attribute is absent, the defaults are: top divider hidden, bottom divider shown,
        // arrow hidden, subtitle shown, switch hidden and icon shown.
        val typeArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TitleSubtitleView, 0, 0
        )

        try {
            val isTopDividerVisible = typeArray.getBoolean(
                type_isTopDividerVisible,
                false
            )
            setVisible(isTopDividerVisible, findViewById<View>(R.id.topDivider))

            val isBottomDividerVisible = typeArray.getBoolean(
                type_isBottomDividerVisible,
                true
            )
            setVisible(isBottomDividerVisible, findViewById<View>(R.id.bottomDivider))

            val isArrowVisible = typeArray.getBoolean(type_isArrowVisible, false)
            setVisible(isArrowVisible, findViewById<AppCompatImageView>(R.id.arrowImageView))

            val isSubtitleVisible = typeArray.getBoolean(type_isSubtitleVisible, true)
            setVisible(isSubtitleVisible, findViewById<TextView>(R.id.subtitleTextView))

            val isSwitchViewVisible = typeArray.getBoolean(type_isSwitchViewVisible, false)
            setVisible(isSwitchViewVisible, findViewById<SwitchMaterial>(R.id.switchView))

            val isIconVisible = typeArray.getBoolean(type_isIconVisible, true)
            setVisible(isIconVisible, findViewById<AppCompatImageView>(R.id.iconImageView))

            // getString returns null for an absent attribute, which leaves the TextView empty
            // instead of failing.
            findViewById<TextView>(R.id.titleTextView).text =
                typeArray.getString(type_title)

            findViewById<TextView>(R.id.subtitleTextView).text =
                typeArray.getString(type_subtitle)

            // A resource id of 0 means no icon was supplied. Because this runs after the
            // visibility flags are applied, a supplied icon is shown even when isIconVisible is
            // false.
            val iconId = typeArray.getResourceId(type_icon, 0)
            if (iconId != 0) {
                findViewById<AppCompatImageView>(R.id.iconImageView).setImageResource(
                    iconId
                )
                setVisible(true, findViewById<AppCompatImageView>(R.id.iconImageView))
            }

            // The arrow works the same way: supplying an arrow drawable overrides isArrowVisible =
            // false.
            val arrowId = typeArray.getResourceId(type_arrow, 0)
            if (arrowId != 0) {
                findViewById<AppCompatImageView>(R.id.arrowImageView).setImageResource(
                    arrowId
                )
                setVisible(true, findViewById<AppCompatImageView>(R.id.arrowImageView))
            }
        } finally {
            // Runs even if a lookup above throws, so the typed array is always handed back.
            typeArray.recycle()
        }
    }



    fun setSubtitle(subtitle: String) {
        val textView = findViewById<TextView>(R.id.subtitleTextView)
        textView.text = subtitle
    }

    fun setTitle(title: String) {
        val textView = findViewById<TextView>(R.id.titleTextView)
        textView.text = title
    }

    /**
     * Places drawableId at the left of the subtitle text and clears the top, right and bottom
     * drawables. Passing 0 removes the left drawable as well.
     */
    fun setSubtitleImage(drawableId: Int) {
        val textView = findViewById<TextView>(R.id.subtitleTextView)
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
    }

    /**
     * super runs first so the view's own enabled state is set before the title style changes. The
     * overload is chosen by API level, since the Context-free form only exists from API 23.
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

    fun showBottomDivider(isVisible: Boolean) {
        setVisible(isVisible, findViewById<View>(R.id.bottomDivider))
    }

    /**
     * Reads the checked state directly from the switch. This works whether or not the switch was
     * made visible.
     */
    fun isActive(): Boolean {
        return findViewById<SwitchMaterial>(R.id.switchView).isChecked
    }

    /**
     * Setting isChecked notifies any checked-change listener attached to the switch, but only when
     * the value actually changes.
     */
    fun setActive(isActive: Boolean) {
        findViewById<SwitchMaterial>(R.id.switchView).isChecked = isActive
    }

    private fun getTileTextAppearance(isEnable: Boolean): Int {
        if (isEnable) {
            return R.style.Body
        } else {
            return R.style.Body
        }
    }

    /**
     * These are positions within the TitleSubtitleView styleable array, not attribute ids. They
     * must follow that array's order, or each lookup reads a different attribute.
     */
    companion object {
        // Attribute indices within R.styleable.TitleSubtitleView
        private const val type_icon = 1
        private const val type_arrow = 0
        private const val type_title = 10
        private const val type_subtitle = 9
        private const val type_isIconVisible = 5
        private const val type_isArrowVisible = 3
        private const val type_isSubtitleVisible = 6
        private const val type_isSwitchViewVisible = 7
        private const val type_isBottomDividerVisible =
            4
        private const val type_isTopDividerVisible = 8
    }
}
