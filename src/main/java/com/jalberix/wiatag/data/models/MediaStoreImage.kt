/*
 * Image record with a DiffUtil callback that list adapters use to compare items.
 */
package com.jalberix.wiatag.data.models

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import java.util.Date

data class MediaStoreImage(
    val id: Long,
    val displayName: String,
    val dateAdded: Date,
    val contentUri: Uri? = null,
) {
    companion object {
        val DiffCallback = object : DiffUtil.ItemCallback<MediaStoreImage>() {
            override fun areItemsTheSame(
                oldItem: MediaStoreImage,
                newItem: MediaStoreImage,
            ): Boolean {
                // Items match by id alone, so one whose other fields change stays the same row.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: MediaStoreImage,
                newItem: MediaStoreImage,
            ): Boolean {
                // Data-class equals compares all four fields, so any difference rebinds the row.
                return oldItem.equals(newItem)
            }
        }
    }
}
