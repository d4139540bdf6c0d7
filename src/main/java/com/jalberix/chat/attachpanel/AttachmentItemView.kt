/*
 * Builds, in code, a vertical tile with a square icon above a one-line centred label, used as an
 * attachment panel item. Both child views are created during construction, so the setters can be
 * called as soon as the view exists.
 */
package com.jalberix.chat.attachpanel

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalberix.chat.R
import com.jalberix.chat.dpToPx

class AttachmentItemView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var imageView: ImageView
    private lateinit var textView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Height is fixed at 92dp, while width wraps the content, here the 120dp label.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(92f))

        // Order matters: views are added in call order, so the icon sits above the label.
        createIcon()
        createLabel()
    }

    private fun createIcon() {
        val size = dpToPx(52f)
        imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(size, size)
        addView(imageView)
    }

    private fun createLabel() {
        textView = TextView(context)
        textView.setTextColor(ContextCompat.getColor(context, R.color.chat_text_secondary_dark))
        // The size is in sp; long labels are cut to one line that ends in an ellipsis.
        textView.textSize = 14f
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.isSingleLine = true

        val params = LinearLayout.LayoutParams(dpToPx(120f), ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = dpToPx(8f)
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        addView(textView)
    }

    fun setIcon(res: Int) {
        imageView.setImageResource(res)
    }

    /**
     * Takes a string resource id; the String overload sets literal text instead.
     */
    fun setText(res: Int) {
        textView.setText(res)
    }

    fun setText(text: String) {
        textView.text = text
    }
}
