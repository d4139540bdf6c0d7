/*
 * Builds a permission prompt card that turns a permission string into a readable name and formats
 * it into the request_permission text. It wires the access and close buttons to their callbacks
 * and fades the card in. The first constructor stores the callbacks and permission before calling
 * initialize, because initialize reads permission only once while building the label. The
 * callbacks are looked up at click time, so reassigning them later still takes effect.
 */
package com.jalberix.wiatag.presentation.views

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx

/**
 * Card prompt asking for a permission. The access button runs onAccess and the close button runs
 * onCancel; both then fade the card out and remove it.
 */
class ToastPermissionView : CardView {

    var onAccess: () -> Unit = {}
    var onCancel: () -> Unit = {}
    /**
     * Read only inside initialize, so changing it after construction does not relabel the card.
     */
    var permission: String = ""

    private var label: TextView? = null
    private var access: TextView? = null
    private var close: AppCompatImageView? = null

    constructor(context: Context, permission: String, func: () -> Unit = {}, onCancel: () -> Unit = {}) : super(context, null, 0) {
        onAccess = func
        this.onCancel = onCancel
        this.permission = permission
        initialize()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // This constructor leaves permission unset, so the label falls through to the else branch
        // below.
        initialize()
    }

    private fun initialize() {
        val parent = ConstraintLayout(context)
        parent._inflate(R.layout.view_toast_permission, true)
        addView(parent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        access = parent.findViewById<View>(R.id.accessTv) as TextView?
        label = parent.findViewById<View>(R.id.label) as TextView?
        close = parent.findViewById<View>(R.id.close) as AppCompatImageView?
        val permissionText = when (permission) {
            // Only these four permissions have names; any other permission gives an empty name in
            // the label.
            Manifest.permission.CAMERA -> context.getString(R.string.camera_permission)
            Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.storage_permission)
            Manifest.permission.ACCESS_FINE_LOCATION -> context.getString(R.string.location)
            Manifest.permission.CALL_PHONE -> context.getString(R.string.phone_permission)
            else -> ""
        }
        label?.let {
            // Substitutes the permission name into the localized request template.
            it.text = String.format(context.getString(R.string.request_permission),
                permissionText)
        }
        // The callback runs before the fade-out starts, and the card is removed whatever the
        // callback does.
        access?.setOnClickListener {
            onAccess()
            closeWithAnimation()
        }
        close?.setOnClickListener {
            onCancel()
            closeWithAnimation()
        }
        radius = dpToPx(14f).toFloat()
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        elevation = dpToPx(8f).toFloat()
        // Starts transparent so the animation at the end of initialize fades the card in to 0.9
        // alpha over 300 ms.
        alpha = 0f
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        this.layoutParams = layoutParams
        animate().alpha(.9f).setDuration(300)
    }


    /**
     * The removal is delayed by the fade duration so the card is gone only after it turns
     * invisible. Nothing is removed when the parent is not a ViewGroup.
     */
    private fun closeWithAnimation() {
        val duration = 300L
        animate().alpha(0f).setDuration(duration)
        postDelayed({
            (parent as? ViewGroup)?.removeView(this)
        }, duration)
    }

}
