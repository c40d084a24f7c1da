/*
 * Builds and parses JSON values and converts between the org.json types and the JsonObject and
 * JsonArray wrappers. Both wrappers call wrap and unwrap, so every value they hand out or store
 * passes through here.
 */
package com.valrato.cc.astro.util.json.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Creates and parses the JSON values of the chart library and the app.
 */
public class JsonFactory {

	public static JsonObject createObject() {
		return new JsonObject(new JSONObject());
	}

	public static JsonArray createArray() {
		return new JsonArray(new JSONArray());
	}

	/**
	 * Returns a JsonObject or JsonArray for object or array text, the plain value otherwise (every
	 * number as a Double), and null for text that is not JSON.
	 */
	public static Object parse(String text) {
		try {
			// Only the first value of text is read; for example "[1,2]" gives a JsonArray whose
			// get(0) is 1.0.
			return wrap(new JSONTokener(text).nextValue());
		} catch (JSONException e) {
			return null;
		}
	}

	static Object wrap(Object value) {
		if (value instanceof JSONObject) {
			return new JsonObject((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return new JsonArray((JSONArray) value);
		}
		if (value instanceof Number) {
			// Every number becomes a Double, so an int 3 reads back as 3.0.
			return Double.valueOf(((Number) value).doubleValue());
		}
		return value == JSONObject.NULL ? null : value;
	}

	/**
	 * A wrapper gives back its own org.json object rather than a copy; other values pass through
	 * unchanged.
	 */
	static Object unwrap(Object value) {
		if (value instanceof JsonObject) {
			return ((JsonObject) value).json;
		}
		if (value instanceof JsonArray) {
			return ((JsonArray) value).json;
		}
		return value;
	}
}
