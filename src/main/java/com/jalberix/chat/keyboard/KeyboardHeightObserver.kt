/*
 * Receives keyboard show and hide events from KeyboardHeightProvider.
 */
package com.jalberix.chat.keyboard

interface KeyboardHeightObserver {
    /**
     * @param orientation the Configuration.ORIENTATION_* value at the time of the change.
     */
    fun onKeyboardVisibilityChanged(isVisible: Boolean, orientation: Int)
}
