/*
 * Runs a suspend block on the IO dispatcher and turns any thrown Exception into an error result.
 */
package com.jalberix.wiatag.domain.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> tryOnIOWithException(
    block: suspend () -> Result<T>
): Result<T> {
    return withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            // When the exception has no message, the text "Exception" is used instead.
            Result.error(e.message ?: "Exception", null)
        }
    }
}
