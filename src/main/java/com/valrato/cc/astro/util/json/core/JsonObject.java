/*
 * Wraps an org.json JSONObject. Writes convert JsonObject and JsonArray values to their org.json
 * form, reads go through opt calls so they never throw, and nested objects and arrays come back as
 * new wrappers.
 */
package com.valrato.cc.astro.util.json.core;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose reads never throw: a missing key gives null, 0 or false.
 */
public class JsonObject {
	final JSONObject json;

	JsonObject(JSONObject json) {
		this.json = json;
	}

	/**
	 * A null value removes the key.
	 */
	public JsonObject set(String key, Object value) {
		// org.json refuses NaN and infinite numbers, and that JSONException comes out as an
		// IllegalArgumentException.
		try {
			json.put(key, JsonFactory.unwrap(value));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public Object get(String key) {
		return JsonFactory.wrap(json.opt(key));
	}

	public String getString(String key) {
		// A non-string value gives its text, for example 2.5 gives "2.5"; JSON null gives null.
		Object value = json.opt(key);
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	public double getNumber(String key) {
		// Missing or non-numeric values read as 0, so use has to tell a 0 apart from an absent
		// key.
		return json.optDouble(key, 0);
	}

	public boolean getBoolean(String key) {
		return json.optBoolean(key);
	}

	public JsonObject getObject(String key) {
		JSONObject value = json.optJSONObject(key);
		return value == null ? null : new JsonObject(value);
	}

	public JsonArray getArray(String key) {
		org.json.JSONArray value = json.optJSONArray(key);
		return value == null ? null : new JsonArray(value);
	}

	/**
	 * Builds a new array of the current key names; keys added later are not in it.
	 */
	public JsonArray keys() {
		JsonArray keys = JsonFactory.createArray();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			keys.push(it.next());
		}
		return keys;
	}

	/**
	 * Counts top-level keys only, not nested values.
	 */
	public int size() {
		return json.length();
	}

	public String toJsonString() {
		return json.toString();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
