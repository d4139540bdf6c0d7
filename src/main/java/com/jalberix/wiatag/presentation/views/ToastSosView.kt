/*
 * A rounded SOS toast card that fades in, counts down with a circular indicator and a number, and
 * lets the user cancel before the count ends. A tap on the cancel text stops the timer, fades the
 * card out and reports true through onFinished. If the count runs out, the card switches to a
 * sending state and reports false. The caller then calls close, which shows a success or error
 * state for three seconds, or closes at once, and then fades the card out and removes it from its
 * parent.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

class ToastSosView : CardView {

    var timerTv: TextView? = null
    var cancelTv: TextView? = null
    private var closingTimer: CountDownTimer? = null
    var successImage: AppCompatImageView? = null
    var progressBarCircle: ProgressBar? = null
    var circularProgress: CircularProgressIndicator? = null
    private var timer: CountDownTimer? = null
    var label: TextView? = null
    /**
     * Receives true when the user cancels and false when the countdown runs out; startTimer
     * replaces it, so the cancel listener reports to the callback given to the latest startTimer.
     */
    var onFinished: (Boolean) -> Unit = {}

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val component = ConstraintLayout(context).also {
            it._inflate(R.layout.view_toast_sos, true)
        }
        addView(component, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        circularProgress = component.findViewById(R.id.circularProgress)
        successImage = component.findViewById(R.id.successImage)
        label = component.findViewById(R.id.label)
        cancelTv = component.findViewById(R.id.cancelTv)
        progressBarCircle = component.findViewById(R.id.progressBarCircle)
        timerTv = component.findViewById(R.id.timerTv)

        // The timer is cancelled first so its onFinish cannot report false after true has already
        // been reported.
        cancelTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                cancelTimer()
                closeWithAnimation()
                onFinished(true)
            }
        })

        radius = dpToPx(14f).toFloat()
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        elevation = dpToPx(8f).toFloat()

        // Starts fully transparent and fades to 0.9 over 300 ms; these are FrameLayout params, so
        // the 8 dp bottom and 12 dp side margins apply when the card sits in a FrameLayout.
        alpha = 0f
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = dpToPx(8f)
            leftMargin = dpToPx(12f)
            rightMargin = dpToPx(12f)
        }

        animate()
            .alpha(0.9f)
            .setDuration(300)

    }

    /**
     * With the default 5000 ms the indicator max and start value are 5000 and the text shows 5;
     * the timer runs 6000 ms, ticking each second, so progress steps down from about 5000 to about
     * 0 and the text from 5 to 0. An interval under 1000 ms shows 0 from the start, since integer
     * division yields the seconds.
     */
    fun startTimer(
        intervalInMs: Long = 5000,
        onFinished: ((Boolean) -> Unit) = {}
    ) {
        var timerStart = intervalInMs / 1000
        timerTv?.text = timerStart.toString()

        this.onFinished = onFinished

        circularProgress!!.max = intervalInMs.toInt()
        circularProgress?.setProgressCompat(intervalInMs.toInt(), false)

        // one extra second so the last tick shows zero before finishing
        timer = object : CountDownTimer(intervalInMs + 1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                circularProgress?.setProgressCompat(millisUntilFinished.toInt() - 1000, true)
                // Post-decrement: the text shows the current value, and the next tick shows one
                // less.
                timerTv?.let { it.text = timerStart-- .toString() }
            }

            // The card shows the sending state and stays on screen until close is called.
            override fun onFinish() {
                circularProgress?.setProgressCompat(0, true)
                cancelTimer()
                showProgress()
                onFinished(false)
            }
        }.start()

    }

    internal fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * On success the spinner gives way to the success image and the sent label for three seconds
     * before closing; on failure a blank text closes at once, and any other text is shown as an
     * error, also for three seconds.
     */
    fun close(isResultSuccess: Boolean, text: String = "") {
        if (isResultSuccess) {
            progressBarCircle?.invisible()
            successImage?.visible()

            label?.setText(R.string.sos_sent)
            closingTimer =
                object : CountDownTimer(3000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        cancelClosingTimer()
                    }
                }.start()
        } else {
            if (text.isBlank()) closeWithAnimation()
            else showError(text)
        }

    }

    private fun cancelClosingTimer() {
        closingTimer?.cancel()
        closingTimer = null
        closeWithAnimation()
    }

    /**
     * hideProgress makes the success image visible, which now shows the attention icon set just
     * above, on a red card.
     */
    private fun showError(text: String) {
        label?.text = text
        successImage?.setImageResource(R.drawable.ic_attention_white)
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        hideProgress()

        closingTimer =
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    cancelClosingTimer()
                }
            }.start()
    }

    internal fun showProgress() {
        label?.setText(R.string.sending_sos)
        progressBarCircle?.visible()
        successImage?.invisible()
        timerTv?.invisible()
        cancelTv?.invisible()
        circularProgress?.invisible()
    }

    private fun hideProgress() {
        progressBarCircle?.invisible()
        successImage?.visible()
    }

    /**
     * The removal is posted after the same 300 ms that the fade takes, so the card goes once it is
     * transparent; if the parent is not a ViewGroup, nothing is removed.
     */
    private fun closeWithAnimation() {
        animate()
            .alpha(0f)
            .setDuration(300)

        postDelayed(
            {
                (parent as? ViewGroup)?.removeView(this@ToastSosView)
            },
            300
        )
    }

}
