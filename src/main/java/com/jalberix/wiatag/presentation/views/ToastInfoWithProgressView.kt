/*
 * Shows a rounded card toast that fades in with a progress spinner and an optional label, and
 * removes itself once close reports a result. The label text comes only from the String
 * constructor; the attribute-set constructor leaves it null. close picks one of three endings. An
 * empty failure fades out at once. A failure with text turns the card red with an attention icon.
 * A success shows the success image and the text. Both text endings keep closingTimer running for
 * three seconds, and its onFinish goes through cancelTimer to closeWithAnimation.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

class ToastInfoWithProgressView : CardView {

    /**
     * Must be assigned before initialize runs, because initialize copies it into the label only
     * once.
     */
    private var value: String? = null

    var progressBarCircle: ProgressBar? = null
    var label: TextView? = null
    var successImage: AppCompatImageView? = null

    /**
     * Held so cancelTimer can cancel it and drop the reference before fading out.
     */
    private var closingTimer: CountDownTimer? = null

    constructor(context: Context, label: String) : super(context, null, 0) {
        value = label
        initialize()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun initialize() {
        val parent = ConstraintLayout(context)
        parent._inflate(R.layout.view_toast_with_progress_info, true)
        addView(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        label = parent.findViewById(R.id.label)
        label?.text = value
        successImage = parent.findViewById(R.id.successImage)
        progressBarCircle = parent.findViewById(R.id.progressBarCircle)
        radius = dpToPx(14f).toFloat()
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        elevation = dpToPx(8f).toFloat()
        // Starts fully transparent so that the animation below fades the card in to 0.9 alpha over
        // 300 ms.
        alpha = 0f
        // Fills the parent's width and wraps its height, with 12 dp side margins and an 8 dp
        // bottom margin.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        this.layoutParams = layoutParams
        showProgress()
        animate().alpha(.9f).setDuration(300)
    }

    /**
     * For example, close(false, "") fades out now, close(false, "No signal") shows the red error
     * state, and close(true, "Done") shows the success icon with "Done" for 3000 ms.
     */
    fun close(isResultSuccess: Boolean, text: String) {
        if (!isResultSuccess && text.isEmpty()) {
            closeWithAnimation()
        } else if (!isResultSuccess) {
            showError(text)
        } else {
            progressBarCircle?.invisible()
            successImage?.visible()
            label?.text = text
            // The 1000 ms tick interval has no effect because onTick does nothing, so only
            // onFinish at 3000 ms matters.
            closingTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) = Unit

                override fun onFinish() {
                    cancelTimer()
                }
            }
            closingTimer?.start()
        }
    }

    private fun cancelTimer() {
        closingTimer?.cancel()
        closingTimer = null
        closeWithAnimation()
    }

    private fun showProgress() {
        progressBarCircle?.visible()
        successImage?.invisible()
    }

    private fun hideProgress() {
        progressBarCircle?.invisible()
        successImage?.visible()
    }

    /**
     * Removal is posted after the same 300 ms so the fade finishes first. If the parent is not a
     * ViewGroup, nothing is removed.
     */
    private fun closeWithAnimation() {
        val duration = 300L
        animate().alpha(0f).setDuration(duration)
        postDelayed({
            (parent as? ViewGroup)?.removeView(this)
        }, duration)
    }

    private fun showError(text: String) {
        label?.text = text
        // hideProgress below makes this swapped attention image visible in place of the spinner.
        successImage?.setImageResource(R.drawable.ic_attention_white)
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        hideProgress()
        closingTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit

            override fun onFinish() {
                cancelTimer()
            }
        }
        closingTimer?.start()
    }
}
