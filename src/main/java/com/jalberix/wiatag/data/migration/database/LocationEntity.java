/*
 * Holds one row read by DatabaseManager and offers readers for its packed fields: flags as a bit
 * set and the params column as a JSON array. Only fromCursor fills it, so each field mirrors its
 * column, except that the image path becomes a File and the position columns become a Location.
 */
package com.jalberix.wiatag.data.migration.database;

import android.database.Cursor;
import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A row of the old app's message table: a location, an SOS, a text, QR, NFC or image message,
 * or a chat message, told apart by its flags.
 */
public class LocationEntity {
    public byte[] lbsData;
    public String paramsJson;
    public String statusesJson;
    public File image;
    public Location location;
    public int battery;
    public int mockLocation;
    public long deviceTime;
    public int flags;

    static LocationEntity fromCursor(Cursor c) {
        LocationEntity e = new LocationEntity();
        e.deviceTime = c.getLong(c.getColumnIndexOrThrow("device_time"));
        e.flags = c.getInt(c.getColumnIndexOrThrow("flags"));
        e.battery = c.getInt(c.getColumnIndexOrThrow("battery"));
        e.mockLocation = c.getInt(c.getColumnIndexOrThrow("mock"));
        e.lbsData = c.getBlob(c.getColumnIndexOrThrow("lbs"));
        e.paramsJson = c.getString(c.getColumnIndexOrThrow("params"));
        e.statusesJson = c.getString(c.getColumnIndexOrThrow("statuses"));
        String image = c.getString(c.getColumnIndexOrThrow("image"));
        // An empty path is treated like null, so callers need only a null check.
        e.image = image == null || image.isEmpty() ? null : new File(image);
        int lat = c.getColumnIndexOrThrow("lat");
        // Only lat decides whether a Location is built; without it, location stays null even if
        // other position columns hold values.
        if (!c.isNull(lat)) {
            Location l = new Location("old");
            l.setLatitude(c.getDouble(lat));
            l.setLongitude(c.getDouble(c.getColumnIndexOrThrow("lon")));
            l.setAltitude(c.getDouble(c.getColumnIndexOrThrow("alt")));
            l.setSpeed(c.getFloat(c.getColumnIndexOrThrow("speed")));
            l.setBearing(c.getFloat(c.getColumnIndexOrThrow("bearing")));
            l.setAccuracy(c.getFloat(c.getColumnIndexOrThrow("accuracy")));
            l.setTime(c.getLong(c.getColumnIndexOrThrow("fix_time")));
            e.location = l;
        }
        return e;
    }

    public boolean hasFlag(int flag) {
        // Example: flags 5 (binary 101) has flag 4 and flag 1 but not flag 2, and a flag of 0 is
        // never set.
        return (flags & flag) != 0;
    }

    /**
     * The value of the named parameter in paramsJson (an array of {"n", "t", "v"}), or null.
     */
    public String getTextParameter(String name) {
        // The search returns on the first match. A malformed array or an entry that is not an
        // object ends it with null.
        if (paramsJson == null || paramsJson.isEmpty()) return null;
        try {
            JSONArray params = new JSONArray(paramsJson);
            for (int i = 0; i < params.length(); i++) {
                JSONObject param = params.getJSONObject(i);
                // A matching entry without a v key gives null.
                if (name.equals(param.optString("n"))) return param.optString("v", null);
            }
        } catch (JSONException ignored) {
        }
        return null;
    }
}
