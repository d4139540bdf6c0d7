/*
 * Builds its row in code: a 24 dp icon, then the key text, then the value. The child views are
 * public and the setters only forward to them, so callers can also style the views directly.
 */
package com.jalberix.chat.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.jalberix.chat.dpToPx

/**
 * An icon followed by a key text and a value text, in one row. Shows attachments without a picture.
 */
class KeyValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val iconImageView = ImageView(context)
    val keyTextView = TextView(context)
    val valueTextView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = dpToPx(24f)
        // A fixed 24 dp square whatever the drawable's size, with 8 dp before the key.
        addView(iconImageView, LayoutParams(size, size).apply { marginEnd = dpToPx(8f) })
        // A long key stops at three lines with an ellipsis at its end.
        keyTextView.maxLines = 3
        keyTextView.ellipsize = TextUtils.TruncateAt.END
        addView(keyTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(valueTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // Both texts wrap their content without weights, so the value sits right after the
            // key, not at the far end.
            marginStart = dpToPx(4f)
        })
    }

    fun setIcon(@DrawableRes res: Int) {
        iconImageView.setImageResource(res)
    }

    fun setKey(key: String) {
        keyTextView.text = key
    }

    fun setValue(value: String) {
        valueTextView.text = value
    }

    /**
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setValueVisibility(visibility: Int) {
        valueTextView.visibility = visibility
    }
}
