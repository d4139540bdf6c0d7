/*
 * Installs one GradientDrawable as the view's background and rebuilds its corner radii whenever
 * the colour, the corner flags or the radius change. Both public setters store their state first
 * and then call applyCorners, so they can be called in either order and the latest values win. The
 * radius starts at 0, so every corner stays square until setCornerRadius is called.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The message bubble: a rounded rectangle of one colour. Either top corner can be made square,
 * which marks the first message of a group.
 */
class MessageConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The same drawable object is the background, so changing its colour or radii repaints this
     * view without setting a new background.
     */
    private val shape = GradientDrawable()
    private var cornerRadius = 0f
    private var isRoundLeftCorner = true
    private var isRoundRightCorner = true

    init {
        background = shape
    }

    /**
     * Overriding the platform setter stops a plain colour call from swapping the rounded drawable
     * for a flat one; both top corners are rounded.
     */
    override fun setBackgroundColor(color: Int) {
        setBackgroundColor(color, true, true)
    }

    fun setBackgroundColor(color: Int, isRoundLeftCorner: Boolean, isRoundRightCorner: Boolean) {
        this.isRoundLeftCorner = isRoundLeftCorner
        this.isRoundRightCorner = isRoundRightCorner
        shape.setColor(color)
        applyCorners()
    }

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius.toFloat()
        applyCorners()
    }

    private fun applyCorners() {
        // Example: radius 24 with isRoundLeftCorner false gives 0 for top-left and 24 for the
        // other three corners; the bottom corners always take the radius.
        val left = if (isRoundLeftCorner) cornerRadius else 0f
        val right = if (isRoundRightCorner) cornerRadius else 0f
        // Top-left, top-right, bottom-right, bottom-left; each corner takes an x and a y radius.
        shape.cornerRadii = floatArrayOf(left, left, right, right, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        invalidate()
    }
}
