package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each string key to a list of values and keeps keys in first-insertion order without
 * duplicates.
 */
public class MultiMap<T> {
	public List<String>	keys	= new ArrayList<String>();
	private Map<String, List<T>>	valueMap	= new HashMap<String, List<T>>();

	public void put(String key, T val) {
		// The list lookup is linear in the number of keys.
		if (!keys.contains(key)) {
			keys.add(key);
		}
		if (!valueMap.containsKey(key)) {
			valueMap.put(key, new ArrayList<T>());
		}
		valueMap.get(key).add(val);
	}

	/**
	 * Returns the live list, or null for a key never put.
	 */
	public List<T> get(String key) {
		return valueMap.get(key);
	}

	public void clear() {
		if (valueMap != null) {
			valueMap.clear();
		}
		if (keys != null) {
			keys.clear();
		}
	}

	/**
	 * Empties the key's values but leaves the key in keys, so getKeyList still returns it.
	 */
	public void clear(String key) {
		if (valueMap.containsKey(key))
			valueMap.get(key).clear();
	}

	public List<String> getKeyList() {
		return keys;
	}

	public String toString() {
		return valueMap.toString();
	}

}
