/*
 * Wraps an org.json JSONArray so callers see only JsonObject, JsonArray, Double and plain values.
 * Values go in unwrapped through JsonFactory and come out wrapped.
 */
package com.valrato.cc.astro.util.json.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON array whose reads never throw: an index out of range gives null or 0.
 */
public class JsonArray {
	final JSONArray json;

	JsonArray(JSONArray json) {
		this.json = json;
	}

	public JsonArray push(Object value) {
		// null is stored as JSONObject.NULL, so the slot still counts in length.
		json.put(value == null ? JSONObject.NULL : JsonFactory.unwrap(value));
		return this;
	}

	/**
	 * Puts the value at index, moving the later values one place on.
	 */
	public JsonArray insert(int index, Object value) {
		// Takes the tail off back to front into rest, keeping its old order, then appends value
		// and puts the tail back. For example, [a,b,c] insert(1,x) gives rest [b,c], then [a,x],
		// then [a,x,b,c]. An index past the end just appends.
		List<Object> rest = new ArrayList<Object>();
		while (json.length() > index) {
			rest.add(0, json.remove(json.length() - 1));
		}
		push(value);
		for (Object o : rest) {
			json.put(o);
		}
		return this;
	}

	public Object remove(int index) {
		return JsonFactory.wrap(json.remove(index));
	}

	public int length() {
		return json.length();
	}

	public Object get(int index) {
		return JsonFactory.wrap(json.opt(index));
	}

	public String getString(int index) {
		Object value = json.opt(index);
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	public double getNumber(int index) {
		// Missing or non-numeric values read as 0.
		return json.optDouble(index, 0);
	}

	public JsonObject getObject(int index) {
		JSONObject value = json.optJSONObject(index);
		return value == null ? null : new JsonObject(value);
	}

	public String toJsonString() {
		return json.toString();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
