/*
 * getTile tries readTile first and, on a miss, asks the wrapped provider and stores usable results
 * through writeTile. Cache errors never reach the map: a failed read counts as a miss and a failed
 * write is dropped, so the worst case is a fresh fetch from the wrapped provider.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import com.bumptech.glide.disklrucache.DiskLruCache
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Serves tiles from the disk cache and asks the wrapped provider only for tiles it has not kept
 * yet. Entries are keyed by the layer name and the tile's zoom, x and y, so layers never share
 * tiles. An entry holds the tile's width and height followed by its image bytes.
 */
class GmsCachedTileProvider(
    name: String,
    private val tileProvider: TileProvider,
    private val cache: DiskLruCache
) : TileProvider {

    // DiskLruCache keys allow only [a-z0-9_-].
    private val keyPrefix = name.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9_-]"), "_")

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // E.g. layer "Satellite View", zoom 12, x 2345, y 1456 gives satellite_view_12_2345_1456.
        val key = "${keyPrefix}_${zoom}_${x}_${y}"
        readTile(key)?.let { return it }

        val tile = tileProvider.getTile(x, y, zoom)
        // NO_TILE and tiles without data are passed on but not kept.
        if (tile != null && tile !== TileProvider.NO_TILE && tile.data != null) {
            writeTile(key, tile)
        }
        return tile
    }

    private fun readTile(key: String): Tile? {
        return try {
            val value = cache.get(key) ?: return null
            DataInputStream(value.getFile(0).inputStream().buffered()).use {
                val width = it.readInt()
                val height = it.readInt()
                // The two big-endian ints take 8 bytes and readBytes takes the rest, so an entry
                // of 8 + n bytes gives an n-byte image.
                Tile(width, height, it.readBytes())
            }
        } catch (e: IOException) {
            // A closed cache or a broken entry counts as a miss.
            null
        } catch (e: IllegalStateException) {
            null
        }
    }

    private fun writeTile(key: String, tile: Tile) {
        var editor: DiskLruCache.Editor? = null
        try {
            // null while another thread is writing the same entry.
            editor = cache.edit(key) ?: return
            DataOutputStream(editor.getFile(0).outputStream().buffered()).use {
                it.writeInt(tile.width)
                it.writeInt(tile.height)
                // Not null here, because getTile checks data before calling.
                it.write(tile.data!!)
            }
            // use has already closed and flushed the buffered stream before commit.
            editor.commit()
        } catch (e: IOException) {
        } catch (e: IllegalStateException) {
        } finally {
            // No-op after a commit; otherwise it drops the partial entry so readers see a miss,
            // not a truncated tile. editor stays null when edit returned null, so nothing is
            // aborted then.
            editor?.abortUnlessCommitted()
        }
    }
}
