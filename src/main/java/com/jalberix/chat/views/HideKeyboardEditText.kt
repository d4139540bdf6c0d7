/*
 * EditText that calls a listener when back is pressed before the input method sees the key.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Reports the back key that closes the soft keyboard; the key is still handled as usual.
 */
class HideKeyboardEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onHideKeyboardListener: (() -> Unit)? = null

    fun setOnHideKeyboardListener(listener: () -> Unit) {
        onHideKeyboardListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // onKeyPreIme runs before the input method uses back to close itself; reacting only on key
        // up calls the listener once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onHideKeyboardListener?.invoke()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
