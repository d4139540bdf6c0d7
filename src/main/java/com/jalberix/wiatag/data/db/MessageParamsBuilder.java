/*
 * Collects parameters in one JSONArray as calls are chained. getParams returns that same array, so
 * later puts also show up in an array that was already handed out.
 */
package com.jalberix.wiatag.data.db;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the paramsInJson of a MessageEntity: a JSON array of {"n": name, "t": type, "v": value}
 * objects, the form the repository's addJsonParams reads back (t = 1 is a text parameter).
 */
public class MessageParamsBuilder {
    private final JSONArray params = new JSONArray();

    /** A null value adds nothing. */
    public MessageParamsBuilder putText(String key, String value) {
        if (value == null) return this;
        try {
            // A JSONException is rethrown as an unchecked exception, so callers can chain putText
            // without handling it.
            params.put(new JSONObject().put("n", key).put("t", 1).put("v", value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Appends every entry of an array already in the {n, t, v} form. */
    public MessageParamsBuilder putParams(JSONArray array) {
        // The entries are not checked; they are appended in order after the ones already present.
        for (int i = 0; i < array.length(); i++) params.put(array.opt(i));
        return this;
    }

    public JSONArray getParams() {
        return params;
    }
}
