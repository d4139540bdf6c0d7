/*
 * Glide request listener that reports the success or failure of a load to an
 * OnCompleteLoadingListener. It passes back the url and ImageView it was built with rather than
 * Glide's model and target.
 */
package com.jalberix.chat.images

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Forwards the end of a Glide request to an OnCompleteLoadingListener. Both callbacks return false,
 * so Glide still sets the image (or the error placeholder) on the target.
 */
class LoadingRequestListener(
    private val listener: OnCompleteLoadingListener,
    private val url: String,
    private val imageView: ImageView
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        listener.onLoadingComplete(url, imageView, false)
        // Returning true here would stop Glide from placing the error drawable on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        listener.onLoadingComplete(url, imageView, true)
        // Returning true would likewise leave the target without the loaded image.
        return false
    }
}
