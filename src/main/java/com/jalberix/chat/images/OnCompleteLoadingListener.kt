/*
 * Callback through which an image load reports its outcome for a given url and view.
 */
package com.jalberix.chat.images

import android.widget.ImageView

/**
 * Told once a load started with a listener has ended, either way.
 */
interface OnCompleteLoadingListener {
    fun onLoadingComplete(url: String, imageView: ImageView, isSuccessful: Boolean)
}
