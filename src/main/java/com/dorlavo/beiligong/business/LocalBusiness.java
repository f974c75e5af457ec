/*
 * Holds the logged-in session in static fields that last only as long as the process, and keeps
 * login details, settings and the first-launch flag in a private SharedPreferences file so they
 * survive restarts. Most preference methods take a Context, but isOpenLocale and getClientId reach
 * the app through MyApplication.getInstance, so they need MyApplication.onCreate to have run.
 * Writes use commit, so each returns after the value is stored. It also reads bundled JSON lists
 * from the assets.
 */
package com.dorlavo.beiligong.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.utils.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

/**
 * The session's state in statics, and what outlives the process in SharedPreferences.
 */
public class LocalBusiness {
	/**
	 * Preference keys for putSettingInfo; isOpenLocale reads SETTING_LOCALE from the same file,
	 * with false as its default.
	 */
	public static final String SETTING_VOICE = "setting_voice";
	public static final String SETTING_VIBRATE = "setting_vibrate";
	public static final String SETTING_LOCALE = "setting_locale";
	/**
	 * The file every preference method here uses, except getClientId, which reads the file named
	 * "MiPushFile".
	 */
	private static final String FILE = "local_business";

	public static int isFirstTime = 0;
	public static boolean isEditable = false;
	/** 学院列表 */
	public static JSONArray departList;

	/**
	 * Session values start as empty strings, not null, and hold only what the setters put in
	 * during this process.
	 */
	private static String userId = "";
	private static String imId = "";
	private static String userToken = "";
	private static String helpUrl = "";
	/**
	 * These lists stay null until their save method is called.
	 */
	private static JSONArray qun;
	private static JSONArray taolun;
	private static JSONArray shetuan;
	private static JSONArray wordFilter;

	/**
	 * The framework caches SharedPreferences per file name, so opening it on every call returns
	 * the same object.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** The saved account and password; "" where nothing is saved. */
	public static String[] getLoginInfo(Context context) {
		// Example: with nothing saved this returns {"", ""}; after clearPwd it returns {account,
		// ""}.
		return new String[] { prefs(context).getString("account", ""), prefs(context).getString("password", "") };
	}

	public static void saveLoginInfo(Context context, String account, String password) {
		prefs(context).edit().putString("account", account).putString("password", password).commit();
	}

	public static void clearPwd(Context context) {
		prefs(context).edit().putString("password", "").commit();
	}

	public static boolean getIsRememberPwd(Context context) {
		// Defaults to true, so a fresh install remembers the password until
		// saveIsRememberPwd(false) is called.
		return prefs(context).getBoolean("remember", true);
	}

	public static void saveIsRememberPwd(Context context, boolean isRemember) {
		prefs(context).edit().putBoolean("remember", isRemember).commit();
	}

	public static void saveUserPic(Context context, String url) {
		prefs(context).edit().putString("userpic", url).commit();
	}

	public static void saveUserScreenName(Context context, String name) {
		prefs(context).edit().putString("username", name).commit();
	}

	public static void putSettingInfo(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** Whether the user lets the app upload the location. */
	public static boolean isOpenLocale() {
		return prefs(MyApplication.getInstance()).getBoolean(SETTING_LOCALE, false);
	}

	/** 1 shows the donation page, 0 hides it. */
	public static int getShowDonate(Context context) {
		// Defaults to 1, so the donation page shows until another value is stored.
		return prefs(context).getInt("showdonate", 1);
	}

	public static boolean isFirstLaunch(Context context) {
		// True until setFirstLaunch(false) runs, which GuideActivity does when its start button is
		// pressed.
		return prefs(context).getBoolean("firstlaunch", true);
	}

	public static void setFirstLaunch(Context context, boolean first) {
		prefs(context).edit().putBoolean("firstlaunch", first).commit();
	}

	/** The push registration id, which the push service stored. */
	public static String getClientId() {
		// Returns "" when the push registration id has not been stored.
		return PreferenceHelper.readString(MyApplication.getInstance(), "MiPushFile", "MiPushRegID", "");
	}

	/** The list of the given kind, such as "education", as JSON text, from the app's data files. */
	public static String getAreaOrWorkType(Context context, String type) {
		try {
			// The asset's name is the type plus ".json", so "education" reads education.json; a
			// missing asset raises IOException and the method returns null.
			InputStream in = context.getAssets().open(type + ".json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// Reads in 4096-byte chunks until read returns 0 or -1 at the end.
			for (int n; (n = in.read(chunk)) > 0;) {
				out.write(chunk, 0, n);
			}
			in.close();
			// Decoded only after all bytes are collected, so a multi-byte UTF-8 character split
			// across two chunks stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setIMId(String id) {
		imId = id;
	}

	public static String getUserToken() {
		return userToken;
	}

	public static void setUserToken(String token) {
		userToken = token;
	}

	public static void setHelpUrl(String url) {
		helpUrl = url;
	}

	public static void saveQun(JSONArray list) {
		qun = list;
	}

	public static void saveTaolun(JSONArray list) {
		taolun = list;
	}

	public static void saveShetuan(JSONArray list) {
		shetuan = list;
	}

	public static void setWordFilter(JSONArray words) {
		wordFilter = words;
	}
}
