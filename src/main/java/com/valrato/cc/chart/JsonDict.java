/*
 * Wraps an org.json JSONObject behind getters that never throw. A missing or mistyped key gives a
 * fallback value: -1000 for numbers and null for strings, arrays and objects. Failed puts are
 * logged and dropped. A nested object is wrapped around the stored JSONObject itself, so puts
 * through it change this dictionary's contents too.
 */
package com.valrato.cc.chart;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.valrato.cc.util.SilentLog;

public class JsonDict {
    private final JSONObject json;

    public JsonDict(JSONObject json) {
        this.json = json;
    }

    public JsonDict() {
        this.json = new JSONObject();
    }

    public boolean containsKey(String key) {
        return json.has(key);
    }

    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            // A stored -1000 looks the same as a missing key. org.json turns a numeric string such
            // as "12" into 12, but "abc" lands here.
            return -1000;
        }
    }

    public JsonArrayWrapper getJSONArray(String key) {
        try {
            return new JsonArrayWrapper(json.getJSONArray(key));
        } catch (JSONException e) {
            // Only the array getter logs its failure; the other getters ignore theirs.
            SilentLog.e("NSDictionary", "can not get array.", e);
            return null;
        }
    }

    public String getString(String key) {
        String value = null;
        try {
            value = json.getString(key);
        } catch (JSONException ignored) {
        }
        return value;
    }

    public double getDouble(String key) {
        // Starts at the -1000 fallback, which stays if getDouble throws.
        double value = -1000;
        try {
            value = json.getDouble(key);
        } catch (JSONException ignored) {
        }
        return value;
    }

    public JsonDict getJSONObject(String key) {
        JsonDict value = null;
        try {
            value = new JsonDict(json.getJSONObject(key));
        } catch (JSONException ignored) {
        }
        return value;
    }

    public void put(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            SilentLog.e(JsonDict.class.getSimpleName(), "error to put", e);
        }
    }

    public JsonArrayWrapper allKeys() {
        // Keys come in the JSONObject iterator's order, and an empty object gives an empty
        // wrapper.
        Iterator<String> keys = json.keys();
        JsonArrayWrapper array = new JsonArrayWrapper();
        while (keys.hasNext()) {
            array.add(keys.next());
        }
        return array;
    }

    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            SilentLog.e(JsonDict.class.getSimpleName(), "error to put", e);
        }
    }

    public void put(String key, JSONObject value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            SilentLog.e(JsonDict.class.getSimpleName(), "error to put", e);
        }
    }
}
