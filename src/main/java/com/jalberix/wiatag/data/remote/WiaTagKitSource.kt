package com.jalberix.wiatag.data.remote

import kotlin.coroutines.Continuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

@Throws(TimeoutCancellationException::class)
suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<T>) -> Unit
): T = withTimeout(timeout) { suspendCancellableCoroutine<T> { block(it) } }
