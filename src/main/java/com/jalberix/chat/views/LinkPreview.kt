/*
 * Vertical layout built in code for a link preview: a row with a 16 dp favicon and the host, then
 * the title, the description and the content image. Its views are public so a holder can fill
 * them, and reset empties them all before a row is reused.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalberix.chat.dpToPx

/**
 * Preview of a linked page: favicon and host in a row, then title, description and the page image.
 * The holder fills the parts it has data for and hides the rest.
 */
class LinkPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val faviconImageView = ImageView(context)
    val hostTextView = TextView(context)
    val titleTextView = TextView(context)
    val descriptionTextView = TextView(context)
    val contentImageView = ImageView(context)

    init {
        orientation = VERTICAL
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val icon = dpToPx(16f)
        row.addView(faviconImageView, LayoutParams(icon, icon).apply { marginEnd = dpToPx(4f) })
        row.addView(hostTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // Bold is derived from the current typeface, so its family stays.
        titleTextView.setTypeface(titleTextView.typeface, Typeface.BOLD)
        // The title stops at two lines and the description at three, both ending in an ellipsis.
        titleTextView.maxLines = 2
        titleTextView.ellipsize = TextUtils.TruncateAt.END
        addView(titleTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        descriptionTextView.maxLines = 3
        descriptionTextView.ellipsize = TextUtils.TruncateAt.END
        addView(descriptionTextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // maxHeight only takes effect with adjustViewBounds; tall images are cropped to 160 dp
        // around their center.
        contentImageView.adjustViewBounds = true
        contentImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        contentImageView.maxHeight = dpToPx(160f)
        addView(contentImageView, LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dpToPx(4f)
        })
    }

    /**
     * Clears what a previous link left, so a recycled row never shows another page's data.
     */
    fun reset() {
        // Text and images are cleared, but visibility is left as it was.
        listOf(hostTextView, titleTextView, descriptionTextView).forEach { it.text = null }
        listOf(faviconImageView, contentImageView).forEach { it.setImageDrawable(null) }
    }
}
