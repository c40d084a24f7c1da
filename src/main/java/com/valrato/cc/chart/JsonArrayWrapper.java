/*
 * Wraps an org.json JSONArray so that reads never throw. A failed lookup, such as a bad index or a
 * wrong type, returns null for objects and strings and -1000.0 for doubles instead of raising
 * JSONException. The no-argument constructor starts from an empty array that add appends to.
 */
package com.valrato.cc.chart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayWrapper {
    private final JSONArray array;

    public JsonArrayWrapper(JSONArray array) {
        this.array = array;
    }

    public JsonArrayWrapper() {
        this.array = new JSONArray();
    }

    public int size() {
        return this.array.length();
    }

    /**
     * Each call builds a new JsonDict around the element, so two calls for the same index give two
     * wrappers.
     */
    public JsonDict getJSONObject(int index) {
        JsonDict jsonDict = null;
        try {
            JSONObject object = this.array.getJSONObject(index);
            jsonDict = new JsonDict(object);
        } catch (JSONException e) {
        }
        return jsonDict;
    }

    public String getString(int index) {
        String string = null;
        try {
            string = this.array.getString(index);
        } catch (JSONException e) {
        }
        return string;
    }

    public double getDouble(int index) {
        // -1000.0 is the fallback for a missing or non-numeric element, so a stored -1000.0 cannot
        // be told apart from a failure.
        double double1 = -1000.0d;
        try {
            double1 = this.array.getDouble(index);
        } catch (JSONException e) {
        }
        return double1;
    }

    public void add(String value) {
        this.array.put(value);
    }

}
