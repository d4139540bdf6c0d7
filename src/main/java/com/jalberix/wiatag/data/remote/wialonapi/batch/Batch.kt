/*
 * Records each sub-request's svc name and ErrorParser as BatchBuilder adds them. It then turns the
 * reply array into one RemoteResponse per svc, keyed by name.
 */
package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.JsonElement
import com.jalberix.wiatag.data.remote.wialonapi.RemoteResponse

/**
 * The sub-requests of one core/batch call, in order; parse pairs the reply array with them.
 */
class Batch {
    private val calls = ArrayList<Pair<String, ErrorParser>>()
    private val responses = HashMap<String, RemoteResponse<JsonElement>>()

    internal fun add(svc: String, errorParser: ErrorParser) {
        calls.add(Pair(svc, errorParser))
    }

    fun parse(json: JsonElement) {
        val array = json.asJsonArray
        // Replies or calls beyond the shorter of the two lists are dropped, and an svc left
        // without a reply makes getResponseBySVC return null.
        for (i in 0 until minOf(calls.size, array.size())) {
            val (svc, errorParser) = calls[i]
            val error = errorParser.parse(array[i])
            // Two calls with the same svc share one key, so the later reply replaces the earlier
            // one.
            responses[svc] = if (error != null) RemoteResponse(error) else RemoteResponse(array[i])
        }
    }

    fun getResponseBySVC(svc: String): RemoteResponse<JsonElement>? = responses[svc]
}
