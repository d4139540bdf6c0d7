/*
 * Carries an API result so that the error is thrown only when the caller asks for the value
 * through checkError.
 */
package com.jalberix.wiatag.data.remote.wialonapi

/**
 * A reply of the remote API: either a value or the error the server sent instead.
 */
class RemoteResponse<out T>(private val value: T?, private val error: Exception?) {

    constructor(value: T) : this(value, null)

    /** Returns the value, or throws the server's error. */
    @Suppress("UNCHECKED_CAST")
    fun checkError(): T {
        // The stored exception is thrown unchanged, so callers can catch the server's own
        // exception type.
        if (error != null) throw error
        return value as T
    }
}

/** A reply that carries only an error; it fits any expected RemoteResponse type. */
fun RemoteResponse(error: EnterpriseException): RemoteResponse<Nothing> = RemoteResponse(null, error)
