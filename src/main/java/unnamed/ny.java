package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page's data: values that a caller hands to a page, or a page hands back.
 */
public class ny extends HashMap<String, Object> {

	public void a(String key, String value) {
		put(key, value);
	}

	public void a(String key, ArrayList<String> value) {
		put(key, value);
	}

	public int b(String key) {
		return b(key, 0);
	}

	public int b(String key, int def) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value == null ? def : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String c(String key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> f(String key) {
		Object value = get(key);
		return value instanceof ArrayList ? (ArrayList<String>) value : null;
	}

	public JSONArray g(String key) {
		Object value = get(key);
		if (value instanceof JSONArray || value == null) {
			return (JSONArray) value;
		}
		try {
			return new JSONArray(value.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	public JSONObject h(String key) {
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
