/*
 * Turns one API reply into an EnterpriseException when it carries a non-zero error code and into
 * null otherwise, so Batch can tell failed sub-requests from good ones.
 */
package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wiatag.data.remote.wialonapi.EnterpriseException

/**
 * Reads an error reply {"error": code, "reason": text}; code 0 or no "error" key means success.
 */
class ErrorParser(private val gson: Gson) {

    private class Error(val error: Int, val reason: String?)

    fun parse(json: JsonElement?): EnterpriseException? {
        /**
         * Arrays, primitives, null and objects without an error key all count as success.
         */
        if (json !is JsonObject || !json.has("error")) return null
        val e = gson.fromJson(json, Error::class.java)
        return if (e.error == 0) null else EnterpriseException(e.error, e.reason ?: "Error ${e.error}")
    }
}
