package unnamed;

import org.json.JSONArray;

/**
 * Fills and empties one JSONArray in place, so adapters holding it see the change.
 */
public class JSONArrayHelper {
	private final JSONArray array;

	public JSONArrayHelper(JSONArray array) {
		this.array = array;
	}

	public void clear() {
		while (array.length() > 0) {
			array.remove(array.length() - 1);
		}
	}

	public void addAll(JSONArray more) {
		if (more != null) {
			for (int i = 0; i < more.length(); i++) {
				array.put(more.opt(i));
			}
		}
	}
}
