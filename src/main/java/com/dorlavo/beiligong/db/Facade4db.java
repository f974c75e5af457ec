/*
 * Keeps friends and each group's message switch in a SQLite database at version 1. Each write
 * builds a helper on the application context, deletes the whole table and inserts the new list
 * inside one transaction, then closes the helper. A failure midway leaves the previous rows in
 * place.
 */
package com.dorlavo.beiligong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlavo.beiligong.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local database: friends and the groups' message switches.
 */
public class Facade4db extends SQLiteOpenHelper {
	public Facade4db(Context context) {
		super(context, "beiligong.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friends (userid TEXT PRIMARY KEY, username TEXT, imid TEXT, iconimg TEXT)");
		db.execSQL("CREATE TABLE group_switch (groupid TEXT PRIMARY KEY, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Replaces the stored friends with the list. */
	public static void writeFriendList(JSONArray list) {
		replace("friends", list, new String[] { "userid", "username", "imid", "iconimg" });
	}

	/** Replaces the stored group switches with the list. */
	public static void saveGroupInfoSwitchList(JSONArray list) {
		replace("group_switch", list, new String[] { "groupid", "status" });
	}

	private static void replace(String table, JSONArray list, String[] columns) {
		Facade4db helper = new Facade4db(MyApplication.getInstance());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(table, null, null);
			// A null list just empties the table. A missing field is stored as "" through
			// optString, and status is put in as text, which SQLite converts for the INTEGER
			// column when the text is numeric.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject row = list.optJSONObject(i);
				ContentValues values = new ContentValues();
				for (String column : columns) {
					values.put(column, row.optString(column));
				}
				// CONFLICT_REPLACE keeps the last of any rows with the same id in the list instead
				// of failing the transaction.
				db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Without this mark endTransaction rolls back, so an exception in the loop keeps the
			// old rows.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}
}
