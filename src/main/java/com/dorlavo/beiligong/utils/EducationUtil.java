package com.dorlavo.beiligong.utils;

import android.content.Context;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The education list that ships with the app: [{"education":id,"educationname":name}].
 */
public class EducationUtil {

	private static JSONArray list(Context context) {
		try {
			return new JSONArray(LocalBusiness.getAreaOrWorkType(context, "education"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** The id of the named education, 0 when there is none. */
	public static int getEdIdByEdName(String name, Context context) {
		JSONArray list = list(context);
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optString("educationname").equals(name)) {
				return list.optJSONObject(i).optInt("education");
			}
		}
		return 0;
	}

	/** The name of the education id, "" when there is none. */
	public static String getEdNameByEdId(int id, Context context) {
		JSONArray list = list(context);
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optInt("education") == id) {
				return list.optJSONObject(i).optString("educationname");
			}
		}
		return "";
	}

	/** The names of the educations, only those with the given ids when ids are given. */
	public static String[] getEducationList(Context context, ArrayList<String> ids) {
		JSONArray list = list(context);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			if (ids == null || ids.isEmpty() || ids.contains(list.optJSONObject(i).optString("education"))) {
				names.add(list.optJSONObject(i).optString("educationname"));
			}
		}
		return names.toArray(new String[names.size()]);
	}
}
