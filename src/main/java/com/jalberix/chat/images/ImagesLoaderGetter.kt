/*
 * Exposes an ImagesLoader instance to whoever implements this interface.
 */
package com.jalberix.chat.images

interface ImagesLoaderGetter {
    val imagesLoader: ImagesLoader
}
