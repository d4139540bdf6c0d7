/*
 * Turns app deep links into login credentials. resolveFirebaseDynamicLink suspends until Firebase
 * Dynamic Links expands a short link, then returns the target link as a string. parse reads the
 * host, port, uid and pass query parameters from that link. It decodes a non-blank user or
 * password from base64.
 */
package com.jalberix.wiatag.utils

import android.net.Uri
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.jalberix.wiatag.domain.model.Credentials
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object DeepLinkResolver {

    suspend fun resolveFirebaseDynamicLink(link: String?): String {
        // The completion listener resumes the coroutine exactly once. It resumes with the link
        // when the task succeeds with a non-null link, and with Exception("Incorrect") otherwise.
        return suspendCoroutine { cont ->
            try {
                Firebase.dynamicLinks
                    .getDynamicLink(Uri.parse(link))
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            task.result.let { pendingDyanmicLinkData: PendingDynamicLinkData ->
                                pendingDyanmicLinkData.link?.let {
                                    cont.resume(it.toString())
                                    // Returning here skips the failure resume below; resuming a
                                    // continuation twice throws IllegalStateException.
                                    return@addOnCompleteListener
                                }
                            }
                        }
                        cont.resumeWithException(Exception("Incorrect"))
                    }

            } catch (e: Exception) {
                // A synchronous failure while starting the lookup is reported as a new exception
                // with the message "OperationCanceledException".
                e.printStackTrace()
                cont.resumeWithException(Exception("OperationCanceledException"))
            }
        }
    }

    /**
     * Expects a deep link with the query parameters host, uid, pass and port;
     * uid and pass are base64 encoded.
     */
    fun parse(deepLink: String): Credentials {
        // A missing host becomes "" and a missing port becomes "0". The port goes through toInt,
        // so a non-numeric port throws NumberFormatException.
        val host = parseLoginParams(deepLink, "host") ?: ""
        val port = parseLoginParams(deepLink, "port") ?: "0"
        // A blank uid is kept as it is and is not decoded.
        val user = parseLoginParams(deepLink, "uid")?.let { if (it.isNotBlank()) base64Decode(it) else it }
        // A missing pass becomes "", so the password passed to Credentials is never null.
        val password = parseLoginParams(deepLink, "pass").let { it ?: "" }
            .let { if (it.isNotBlank()) base64Decode(it) else it }

        return Credentials(user!!, password, host, port.toInt())
    }

    /**
     * Parse errors are logged and treated as an absent key, so the defaults in parse apply.
     */
    private fun parseLoginParams(source: String, key: String): String? {
        return try {
            val deepLink = source
            Uri.parse(deepLink).getQueryParameter(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
