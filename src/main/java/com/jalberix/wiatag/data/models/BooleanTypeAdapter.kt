/*
 * Gson deserializer that reads a Boolean from three sources: a JSON boolean, a "true" or "false"
 * string in any letter case, or the numbers 0 and 1. Any other string or number gives null.
 * Non-primitive JSON fails the cast with a ClassCastException.
 */
package com.jalberix.wiatag.data.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Boolean? {
        val primitive = json as JsonPrimitive
        if (primitive.isBoolean) {
            return json.asBoolean
        }
        val jsonValue: String
        if (primitive.isString) {
            jsonValue = json.asString
            return if (jsonValue.equals("true", ignoreCase = true)) {
                true
            } else if (jsonValue.equals("false", ignoreCase = true)) {
                false
            } else {
                null
            }
        }
        val jsonValueInt: Int
        jsonValueInt = json.asInt
        // Only exact 0 and 1 are accepted, so 2 or -1 give null.
        return if (jsonValueInt == 0) {
            false
        } else if (jsonValueInt == 1) {
            true
        } else {
            null
        }
    }
}
