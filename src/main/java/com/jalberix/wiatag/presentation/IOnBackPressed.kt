/*
 * Lets a screen take the back press before the activity handles it.
 */
package com.jalberix.wiatag.presentation

/**
 * A screen that handles back itself; true means it did and the activity skips its own handling.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
