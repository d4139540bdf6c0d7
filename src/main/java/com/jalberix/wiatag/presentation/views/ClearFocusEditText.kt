/*
 * Watches key events before the input method handles them and clears focus on the release of back,
 * leaving all other key handling unchanged.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit field that gives up focus when the keyboard is closed with back, so no cursor is left
 * blinking in a field without a keyboard. Used by the search view.
 */
class ClearFocusEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // The keyboard handles back itself; this only drops the focus once it is released.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            clearFocus()
        }
        // Delegating to super keeps the default result, so the keyboard still closes as usual;
        // dropping focus is the only added behaviour.
        return super.onKeyPreIme(keyCode, event)
    }
}
