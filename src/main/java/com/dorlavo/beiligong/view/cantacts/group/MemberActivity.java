/*
 * Parses the allData intent extra as JSON, collects the username of each memberlist entry one per
 * line, and shows them on a plain page titled 全部成员.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部群成员：列出 allData 里 memberlist 的名字
 */
public class MemberActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder names = new StringBuilder();
		try {
			JSONArray members = new JSONObject(getIntent().getStringExtra("allData")).getJSONArray("memberlist");
			for (int i = 0; i < members.length(); i++) {
				names.append(members.getJSONObject(i).optString("username")).append("\n");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If parsing fails partway, the names gathered so far are still shown, and trim drops the
		// last newline.
		setPlainPage("全部成员", names.toString().trim());
	}
}
