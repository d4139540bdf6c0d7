/*
 * Image loading for the chat views, kept behind an interface; the overload with a listener reports
 * when its load ends.
 */
package com.jalberix.chat.images

import android.widget.ImageView

interface ImagesLoader {
    fun loadFullScreen(url: String, imageView: ImageView)
    fun load(url: String, imageView: ImageView)
    fun loadThumbnail(url: String, imageView: ImageView)
    fun load(url: String, imageView: ImageView, loadingListener: OnCompleteLoadingListener)
    fun cancel(imageView: ImageView)
}
