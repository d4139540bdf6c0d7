/*
 * Runs link parsing on a two-thread pool and brings the results back through a ResultReceiver
 * bound to the main Handler. parse checks the shared memory cache first, then records the link in
 * inProgress so a second call for it adds no work. The receiver clears the entry and tells every
 * listener of success or error. The instance and the caches live in the companion, so all callers
 * share them.
 */
package com.jalberix.chat.linkpreview.transport

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.LruCache
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Parses links for previews on a background thread, one request per link at a time, and tells
 * every registered listener on the main thread. Results are kept in a memory cache and on disk.
 */
class AsyncParseExecutor private constructor(private val context: Context) {

    /**
     * Copy-on-write, so the receiver iterates a snapshot and a listener may remove itself while
     * being told.
     */
    private val listeners = CopyOnWriteArrayList<OnLinkParsedListener>()
    /**
     * Reached from the main thread and from callers of parse; every access synchronizes on the
     * set.
     */
    private val inProgress = HashSet<Request>()
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    private val receiver = object : ResultReceiver(mainHandler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            val link = Request.unpackPayload(resultData ?: return)
            // Cleared before the listeners run, so one of them may call parse again for the same
            // link.
            synchronized(inProgress) { inProgress.remove(Request(link)) }
            listeners.forEach {
                if (resultCode == ResultStatus.SUCCESS.ordinal) it.onParsed(link) else it.onParseError(link)
            }
        }
    }

    fun addListener(listener: OnLinkParsedListener) {
        // Adding the same listener twice keeps one entry, so it is told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnLinkParsedListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * A link already parsed successfully is answered from the memory cache; a link being parsed
     * is not requested twice.
     */
    fun parse(link: String) {
        val request = Request(link)
        // A cache hit is still posted rather than handled inline, so listeners are always called
        // later on the main thread; a failed cached response leads to a fresh parse.
        if (memoryCache[link]?.isSuccessful() == true) {
            mainHandler.post { request.handleResponse(receiver, memoryCache[link]!!) }
            return
        }
        synchronized(inProgress) {
            // add returns false for a link already running, so the second call returns without
            // queuing work.
            if (!inProgress.add(request)) return
        }
        executor.execute { request.execute(context, receiver) }
    }

    /**
     * Map-like cache of responses by link.
     */
    class MemoryCache(maxSize: Int) : LruCache<String, Response>(maxSize) {
        operator fun set(link: String, response: Response) {
            put(link, response)
        }
    }

    /**
     * Responses serialized to files in the cache directory, named by the SHA-1 of the link.
     */
    class DiskCache(private val dir: File) {

        operator fun get(link: String): Response? {
            val file = fileFor(link)
            if (!file.exists()) return null
            return try {
                // A file that fails to read is deleted and counts as a miss; one holding another
                // type gives null but is kept.
                ObjectInputStream(file.inputStream()).use { it.readObject() as? Response }
            } catch (e: Exception) {
                file.delete()
                null
            }
        }

        operator fun set(link: String, response: Response) {
            // Writers are serialized on this cache, and the directory is created on the first
            // write.
            synchronized(this) {
                dir.mkdirs()
                ObjectOutputStream(fileFor(link).outputStream()).use { it.writeObject(response) }
            }
        }

        private fun fileFor(link: String): File {
            val digest = MessageDigest.getInstance("SHA-1").digest(link.toByteArray())
            // Each of the 20 digest bytes becomes two hex digits, giving a 40-character file name.
            return File(dir, digest.joinToString("") { "%02x".format(it) })
        }
    }

    companion object {
        /**
         * LruCache counts entries by default, so this keeps the 100 most recently used links.
         */
        private const val MEMORY_CACHE_SIZE = 100
        private const val DISK_CACHE_DIR = "link_previews"

        // Holds the application context only.
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AsyncParseExecutor? = null

        @Volatile
        private var diskCache: DiskCache? = null

        val memoryCache = MemoryCache(MEMORY_CACHE_SIZE)

        /**
         * Double-checked: the volatile read skips the lock once set, and only the application
         * context is kept.
         */
        fun getInstance(context: Context): AsyncParseExecutor =
            instance ?: synchronized(this) {
                instance ?: AsyncParseExecutor(context.applicationContext).also { instance = it }
            }

        fun getDiskCache(context: Context): DiskCache =
            diskCache ?: synchronized(this) {
                diskCache ?: DiskCache(File(context.applicationContext.cacheDir, DISK_CACHE_DIR)).also { diskCache = it }
            }
    }
}
