/*
 * Wraps the callback-based wiatagkit MessageManager in suspend functions that each return a
 * Result. Every call follows one pattern: build a one-shot MessageSenderListener, start the kit
 * operation, and suspend until onSuccess or onFailure resumes the coroutine, with withTimeout
 * bounding the wait. Failure bytes go through addErrorMessage, so callers see text rather than
 * codes. login and checkHost normalize the host first, while most other calls use whatever
 * connection MessageManager was last initialized with. One shared instance comes from getInstance,
 * and registerMessageListener attaches a PacketListener for incoming traffic.
 */
package com.jalberix.wiatag.data.remote

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import com.jalberix.wiatagkit.MessageSenderListener
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Generic form of the pattern used below. block gets the continuation and must resume it once. If
 * it does not resume within timeout milliseconds, withTimeout cancels the suspension and throws
 * TimeoutCancellationException. Because the function is inline and the block crossinline, the
 * lambda is inlined at each call site but cannot return from the caller.
 */
@Throws(TimeoutCancellationException::class)
suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<T>) -> Unit
): T = withTimeout(timeout) { suspendCancellableCoroutine<T> { block(it) } }

/**
 * Turns MessageManager's listener callbacks into suspend calls that return a Result. Obtain it
 * only through getInstance.
 */
class WiaTagKitSource private constructor(private val context: Context) {
    /**
     * Maps the kit's failure codes to text. Only codes 3 and 5 are localized; the others are
     * returned as fixed constant names. Code 7 and any unlisted code give UNKNOWN_ERROR.
     */
    private fun addErrorMessage(errorCode: Int) =
        when (errorCode) {
            3 -> context.getString(R.string.failed_to_connect)
            4 -> "FAILED_TO_SEND"
            5 -> context.getString(R.string.invalid_unique_id)
            6 -> "INCORRECT_PASSWORD"
            8 -> "INCORRECT_MESSAGE_SIZE"
            9 -> "INCORRECT_MESSAGES_COUNT"
            10 -> "INCORRECT_INPUT_DATA"
            else -> "UNKNOWN_ERROR"
        }

    suspend fun login(credentials: Credentials, fcmToken: String): Result<Boolean> =
        withTimeout(DEFAULT_TIMEOUT) {
            // The listener callback is the only way this resumes. If it never fires, withTimeout
            // cancels the wait and throws TimeoutCancellationException instead of returning a
            // Result. A second resume from the same listener would throw IllegalStateException.
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    // Each call creates its own listener object, so concurrent calls never share a
                    // continuation.
                    override fun onSuccess() {
                        continuation.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        // Byte.toInt() sign-extends, so a code above 127 becomes negative and maps
                        // to UNKNOWN_ERROR.
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, false))
                    }
                }
                // Strip the "www." prefix, scheme and spaces from the entered host
                val host = credentials.host
                    .replaceFirst("www.", "")
                    .replace("http://", "")
                    .replace("https://", "")
                    .replace(" ", "")
                    .trim()
                MessageManager.initWithHost(
                    context,
                    host,
                    credentials.port,
                    credentials.uid,
                    credentials.pass,
                )
                // The token is sent with both flags true. Success resumes with true, and failure
                // resumes with the mapped text and false.
                MessageManager.setRemote(fcmToken, true, true, listener)
            }
        }

    /**
     * Calls setRemote on the connection already set up by login; nothing is re-initialized here.
     */
    suspend fun logout(): Result<Boolean> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        continuation.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, false))
                    }
                }
                // An empty token with both flags false turns remote delivery off.
                MessageManager.setRemote("", false, false, listener)
            }
        }

    /**
     * Applies the same host cleanup as login but passes the credentials straight to checkHost,
     * without calling initWithHost first.
     */
    suspend fun checkHost(credentials: Credentials): Result<Boolean> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        continuation.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, false))
                    }
                }
                // Strip the "www." prefix, scheme and spaces from the entered host
                val host = credentials.host
                    .replaceFirst("www.", "")
                    .replace("http://", "")
                    .replace("https://", "")
                    .replace(" ", "")
                    .trim()
                MessageManager.checkHost(
                    host,
                    credentials.port,
                    credentials.uid,
                    credentials.pass,
                    listener
                )
            }
        }

    suspend fun changePushState(
        useFcm: Boolean,
        useTcp: Boolean,
        fcmToken: String
    ): Result<Boolean> = withTimeout(DEFAULT_TIMEOUT) {
        suspendCancellableCoroutine { continuation ->
            val listener = object : MessageSenderListener() {
                override fun onSuccess() {
                    continuation.resume(Result.success(true))
                }

                override fun onFailure(errorCode: Byte) {
                    val errorMessage = addErrorMessage(errorCode.toInt())
                    continuation.resume(Result.error(errorMessage, false))
                }
            }
            // The three arguments are derived so that FCM always implies TCP. useFcm=true gives
            // (token, true, true). useFcm=false with useTcp=true gives ("", true, true). Both
            // false gives ("", false, false), which is the same call logout makes.
            val useFCM = if (useFcm) fcmToken else ""
            val useTCP = useFcm || useTcp
            val activate = if (!useFcm && !useTcp) false else true
            MessageManager.setRemote(useFCM, useTCP, activate, listener)
        }
    }

    /**
     * Waits 15000 ms rather than DEFAULT_TIMEOUT. Success yields only true, and the config content
     * is not part of this Result. Both callbacks also write to Log.e under the tag "---".
     */
    suspend fun getConfig(): Result<Boolean> =
        withTimeout(15_000) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        Log.e("---", "getConfig onSuccess")
                        continuation.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        Log.e("---", errorCode.toString())
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, false))
                    }
                }
                MessageManager.getCfg(listener)
            }
        }

    /**
     * Success carries a new Any() as data. Failure carries null data together with the mapped
     * text.
     */
    suspend fun sendMessages(messages: List<Message>): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        continuation.resume(Result.success(Any()))
                    }

                    override fun onFailure(errorCode: Byte) {
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, null))
                    }
                }
                MessageManager.sendMessages(messages, listener)
            }
        }

    suspend fun sendTestLocationMessages(
        credentials: Credentials,
        messages: List<Message>,
    ): Result<Any> = withTimeout(DEFAULT_TIMEOUT) {
        suspendCancellableCoroutine { continuation ->
            val listener = object : MessageSenderListener() {
                override fun onSuccess() {
                    continuation.resume(Result.success(Any()))
                }

                override fun onFailure(errorCode: Byte) {
                    val errorMessage = addErrorMessage(errorCode.toInt())
                    continuation.resume(Result.error(errorMessage, null))
                }
            }
            // The test upload goes to a separate unit id with "_all" appended, for example uid
            // "abc" becomes "abc_all". The host is passed exactly as entered.
            val uniqueId = credentials.uid + "_all"
            // This overload takes the connection details per call, unlike the sendMessages call
            // above, which takes none.
            MessageManager.sendMessages(
                credentials.host,
                credentials.port,
                uniqueId,
                credentials.pass,
                messages,
                listener
            )
        }
    }

    suspend fun sendMessage(message: Message): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        // Success is built directly with null data and a null message, unlike
                        // sendMessages, which returns Any() as data. Code that reads data must
                        // allow null here.
                        continuation.resume(Result<Any>(Status.SUCCESS, null, null))
                    }

                    override fun onFailure(errorCode: Byte) {
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, null))
                    }
                }
                MessageManager.sendMessage(message, listener)
            }
        }

    /**
     * filePath is handed to the kit as is, and this method does not check that the file exists.
     */
    suspend fun sendLogs(filePath: String): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        continuation.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, null))
                    }
                }
                MessageManager.sendLogs(filePath, listener)
            }
        }

    suspend fun sendConfigError(errorVersion: Long): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        continuation.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, null))
                    }
                }
                // The message is stamped with the current time in epoch milliseconds and carries
                // only the version number.
                val message = Message().time(Date().time)
                message.addParam("config_error_version", errorVersion)
                MessageManager.sendMessage(message, listener)
            }
        }

    suspend fun sendConfig(config: Config): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageSenderListener() {
                    override fun onSuccess() {
                        continuation.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        val errorMessage = addErrorMessage(errorCode.toInt())
                        continuation.resume(Result.error(errorMessage, null))
                    }
                }
                // The Config is serialized to JSON and sent as UTF-8 bytes (Kotlin's default for
                // toByteArray) under the parameter name "config.cfg".
                val fileData = Gson().toJson(config)
                val message = Message().time(Date().time)
                message.addParam("config.cfg", fileData.toByteArray())
                MessageManager.sendMessage(message, listener)
            }
        }

    companion object {
        /**
         * This value is in milliseconds, the unit withTimeout expects.
         */
        const val DEFAULT_TIMEOUT = 30_000L

        @Volatile
        private var instance: WiaTagKitSource? = null

        /**
         * Double-checked locking. The volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from creating separate instances.
         * Only the first caller's context is kept, and later context arguments are ignored.
         */
        fun getInstance(context: Context): WiaTagKitSource =
            instance ?: synchronized(this) {
                instance ?: WiaTagKitSource(context).also { instance = it }
            }
    }

    /**
     * The listener is handed straight to MessageManager and is not tracked by this class.
     */
    fun registerMessageListener(listener: PacketListener) {
        MessageManager.registerMessageListener(listener)
    }
}
