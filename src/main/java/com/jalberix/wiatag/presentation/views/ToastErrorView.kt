/*
 * Shows a red, rounded error card that dismisses itself. Construction inflates the label layout
 * into a full-size ConstraintLayout, sets the text, margins and layout params, starts a countdown
 * and fades the card in to 0.9 alpha. When the countdown ends, the card fades out and removes
 * itself from its parent. Only the label constructor sets text; the attribute constructors leave
 * the label null.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx

class ToastErrorView : CardView {
    private var value: String? = null
    private var timer: CountDownTimer? = null

    constructor(context: Context, label: String) : super(context, null, 0) {
        value = label
        initialize()
    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }
    private fun initialize() {
        val content = ConstraintLayout(context)
        content._inflate(R.layout.view_toast_error, true)
        addView(content, -1, -1)
        content.findViewById<TextView>(R.id.label).text = value
        radius = dpToPx(14f).toFloat()
        setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.red))
        alpha = 0f
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // label. Margins are 12 dp at the sides and 8 dp at the bottom.
        val params = FrameLayout.LayoutParams(-1, -2)
        params.setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        layoutParams = params
        // The countdown starts at construction, not when the view is attached, so any delay before
        // it is added shortens the time it is on screen.
        startTimer()
        animate().alpha(0.9f).setDuration(300)
    }

    private fun startTimer(intervalInMs: Long = 2000) {
        // The total time is intervalInMs + 1000 with ticks every 1000 ms, so the default is 2000 +
        // 1000 = 3000 ms before onFinish. onTick does nothing.
        timer = object : CountDownTimer(intervalInMs + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                cancelTimer()
            }

        }.start()

    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        closeWithAnimation()
    }
    private fun closeWithAnimation() {
        animate().alpha(0f).setDuration(300)
        // Removal waits the same 300 ms as the fade. If the parent is not a ViewGroup, or there is
        // none, nothing is removed.
        postDelayed({ (parent as? ViewGroup)?.removeView(this) }, 300)
    }
}
