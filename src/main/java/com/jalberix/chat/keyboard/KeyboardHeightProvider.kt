/*
 * Detects the soft keyboard opening and closing, and its height, from the layouts of a hidden
 * popup window. start shows the popup once the content view is attached. Each global layout of the
 * popup then runs onPopupLayout, which compares the screen height with the visible frame, updates
 * keyboardHeight and its stored copy, and tells the observer. close detaches the observer and the
 * listener and dismisses the popup.
 */
package com.jalberix.chat.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import com.jalberix.chat.dpToPx

/**
 * Measures the soft keyboard with an invisible, zero-width popup window that resizes with the
 * keyboard even when the activity's own window does not (SOFT_INPUT_ADJUST_NOTHING). The last
 * height seen is remembered, so the attachments panel can take the keyboard's size before the
 * keyboard was ever opened.
 */
class KeyboardHeightProvider(private val activity: Activity) {

    private val popupView = View(activity)
    private val popup = PopupWindow(popupView, 0, ViewGroup.LayoutParams.MATCH_PARENT)
    private val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private var observer: KeyboardHeightObserver? = null
    private var isKeyboardVisible = false

    /**
     * Starts from the height stored by an earlier run, or 260 dp when none was stored.
     */
    var keyboardHeight: Int = prefs.getInt(KEY_HEIGHT, dpToPx(DEFAULT_HEIGHT_DP))
        private set

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onPopupLayout() }

    init {
        // Resize lets the popup's window shrink when the keyboard opens, which is what
        // onPopupLayout measures; INPUT_METHOD_NEEDED makes the popup work with the input method
        // even though it is not focusable.
        popup.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        popup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // Colour 0 is fully transparent, so the popup never shows.
        popup.setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Shows the measuring popup. Must run once the activity's views are attached to the window.
     */
    fun start() {
        val parent: View = activity.findViewById(android.R.id.content) ?: return
        // showAtLocation needs the parent's window token, so before attach this does nothing;
        // isShowing keeps a second start from showing the popup twice.
        if (!popup.isShowing && parent.windowToken != null && !activity.isFinishing) {
            popup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        observer = null
        // After this, popup layouts no longer reach onPopupLayout.
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        popup.dismiss()
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    private fun onPopupLayout() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)

        // Anything lower than the threshold is a system bar, not a keyboard.
        val height = screenSize.y - rect.bottom
        val visible = height > dpToPx(MIN_KEYBOARD_DP)
        // A new visible height is stored and reported even when visibility did not change;
        // otherwise only a flip of visibility is reported, and hiding keeps the stored height.
        if (visible && height != keyboardHeight) {
            keyboardHeight = height
            prefs.edit().putInt(KEY_HEIGHT, height).apply()
        } else if (visible == isKeyboardVisible) {
            return
        }
        isKeyboardVisible = visible
        observer?.onKeyboardVisibilityChanged(visible, activity.resources.configuration.orientation)
    }

    companion object {
        private const val PREFS_NAME = "com.jalberix.chat.keyboard"
        private const val KEY_HEIGHT = "keyboard_height"
        private const val DEFAULT_HEIGHT_DP = 260f
        private const val MIN_KEYBOARD_DP = 80f
    }
}
