/*
 * Loads remote images into an ImageView with Glide: a plain load, a load with a low-resolution
 * preview first, and full-screen loads sized to the activity window, one of which reports
 * completion through a listener. Both full-screen variants cast the view's context to Activity to
 * read the window bounds, so they need a view hosted directly in an Activity.
 */
package com.jalberix.chat.images

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class GlideImagesLoader : ImagesLoader {
    override fun loadFullScreen(url: String, imageView: ImageView) {
        // The cast throws ClassCastException when the view's context is not an Activity.
        val context = imageView.context as Activity

        Glide.with(context)
            .load(url)
            .apply(RequestOptions().override(getScreenWidth(context), getScreenHeight(context)))
            .into(imageView)
    }

    override fun load(url: String, imageView: ImageView) {
        Glide.with(imageView.context)
            .load(url)
            .into(imageView)
    }

    override fun loadThumbnail(url: String, imageView: ImageView) {
        Glide.with(imageView.context)
            .load(url)
            .thumbnail(0.3F)
            .into(imageView)
    }

    override fun load(url: String, imageView: ImageView, loadingListener: OnCompleteLoadingListener) {
        val context = imageView.context as Activity
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().override(getScreenWidth(context), getScreenHeight(context)))
            .listener(LoadingRequestListener(loadingListener, url, imageView))
            .into(imageView)
    }

    override fun cancel(imageView: ImageView) {

    }

    private fun  getScreenHeight(activity: Activity): Int {
        // currentWindowMetrics needs API 30 or later and gives the whole window's bounds.
        val windowMetrics = activity.windowManager.currentWindowMetrics
        val bounds = windowMetrics.bounds
        return bounds.height()
    }

    private fun getScreenWidth(activity: Activity): Int {
        val windowMetrics = activity.windowManager.currentWindowMetrics
        val bounds = windowMetrics.bounds
        return bounds.width()
    }
}
