/*
 * Turns a tap on a TextView into a call to the ClickableSpan under the finger, mapping the touch
 * point to a character offset through the view's layout; one lazily created instance serves every
 * text view.
 */
package com.jalberix.chat

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Fires the ClickableSpan under a tap, without the scrolling and selection of LinkMovementMethod,
 * so a touch outside a link is left to the views around the text.
 */
class ClickableMovementMethod : BaseMovementMethod() {

    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        // Moves and cancels are passed on; a down over a link returns true so the gesture is
        // claimed, and only the up fires the click.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false
        }
        val layout = widget.layout ?: return false
        // View coordinates become layout coordinates by removing the padding and adding the
        // scroll, so a tap at x 120 with 16 px padding and no scroll lands at 104.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val span = buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
            ?: return false
        if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget)
        }
        return true
    }

    companion object {
        private val shared by lazy { ClickableMovementMethod() }

        fun getInstance(): ClickableMovementMethod = shared
    }
}
