/*
 * Host screen events a chat component follows, including a back press it may consume.
 */
package com.jalberix.chat.keyboard

/**
 * Screen lifecycle calls forwarded by the host to a chat component.
 */
interface Lifecycle {
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onDestroy()

    /**
     * @return true when the back press was consumed.
     */
    fun onBackPressed(): Boolean
}
