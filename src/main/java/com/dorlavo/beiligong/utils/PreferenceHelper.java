/*
 * Reads one string from any named private SharedPreferences file, returning defValue when the key
 * is absent.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;

public class PreferenceHelper {

	public static String readString(Context context, String fileName, String key, String defValue) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
