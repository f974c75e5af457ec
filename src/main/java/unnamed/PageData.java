/*
 * A string-keyed map of page values whose getters convert on read: numbers and numeric text to
 * int, any value to its string form, and JSON text to JSON objects. They return a default, an
 * empty string or null instead of throwing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page's data: values that a caller hands to a page, or a page hands back.
 */
public class PageData extends HashMap<String, Object> {

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int def) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			// Text is trimmed before parsing, so " 12 " gives 12, while "1.5" or "abc" give def; a
			// stored Double 1.9 gives 1 by truncation above.
			return value == null ? def : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String getString(String key) {
		Object value = get(key);
		// A missing key gives "" rather than null.
		return value == null ? "" : value.toString();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> getStringList(String key) {
		Object value = get(key);
		// Any ArrayList passes this check, so its elements are not checked to be strings.
		return value instanceof ArrayList ? (ArrayList<String>) value : null;
	}

	public JSONArray getJSONArray(String key) {
		Object value = get(key);
		// A stored JSONArray is returned as the same object; a missing key gives null.
		if (value instanceof JSONArray || value == null) {
			return (JSONArray) value;
		}
		try {
			// Any other value is parsed from its string form, and text that is not a JSON array
			// gives null.
			return new JSONArray(value.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	public JSONObject getJSONObject(String key) {
		Object value = get(key);
		if (value instanceof JSONObject || value == null) {
			return (JSONObject) value;
		}
		try {
			return new JSONObject(value.toString());
		} catch (JSONException e) {
			return null;
		}
	}
}
