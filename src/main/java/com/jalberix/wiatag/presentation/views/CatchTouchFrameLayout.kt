/*
 * Wraps its children with a touch tap: one listener, replaced on each register call, sees every
 * MotionEvent before normal dispatch runs. With no listener set, it behaves as a plain
 * FrameLayout.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * FrameLayout around the map that reports every touch to its listener before the children (the
 * map) get it, so the map screen can react to gestures the map itself consumes.
 */
class CatchTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: CatchTouchFrameLayoutListener? = null

    fun registerMapFrameLayoutListener(listener: CatchTouchFrameLayoutListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only observed: the event still goes to the children unchanged.
        listener?.onTouch(ev)
        // The return value comes from normal dispatch, so the listener can neither consume nor
        // block an event.
        return super.dispatchTouchEvent(ev)
    }

    interface CatchTouchFrameLayoutListener {
        fun onTouch(ev: MotionEvent)
    }
}
