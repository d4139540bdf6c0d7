/*
 * Each add writes the call JSON and registers the same svc with batch in one step. That keeps both
 * lists in the same order, so the reply array lines up with the calls index by index.
 */
package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Collects sub-requests for one core/batch call. build() gives its params
 * {"params": [{"svc", "params"}...], "flags": 0}; batch parses the reply in the same order.
 */
class BatchBuilder {
    val batch = Batch()
    private val calls = JsonArray()

    fun add(svc: String, params: JsonObject, errorParser: ErrorParser): BatchBuilder {
        val call = JsonObject()
        call.addProperty("svc", svc)
        call.add("params", params)
        calls.add(call)
        batch.add(svc, errorParser)
        return this
    }

    /**
     * Copies a map of primitives into a JsonObject, and the HashMap's iteration order decides the
     * key order.
     */
    fun add(svc: String, params: HashMap<String, JsonPrimitive>, errorParser: ErrorParser): BatchBuilder {
        val jo = JsonObject()
        for ((key, value) in params) jo.add(key, value)
        return add(svc, jo, errorParser)
    }

    /**
     * build can be called more than once, and each time it wraps the same calls array.
     */
    fun build(): String {
        val jo = JsonObject()
        jo.add("params", calls)
        jo.addProperty("flags", 0)
        return jo.toString()
    }
}
