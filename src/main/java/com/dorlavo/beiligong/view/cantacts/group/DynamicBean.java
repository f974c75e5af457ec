/*
 * Copies one group post's fields out of its JSON object; missing text fields become "" through
 * optString.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条群动态和它的评论
 */
public class DynamicBean {
	public String dynamicid;
	public String userid;
	public String username;
	public String content;
	public String time;
	public JSONArray commentlist;

	public DynamicBean(JSONObject activitylist) {
		dynamicid = activitylist.optString("dynamicid");
		userid = activitylist.optString("userid");
		username = activitylist.optString("username");
		content = activitylist.optString("content");
		time = activitylist.optString("time");
		// Stays null when the object has no "commentlist" array.
		commentlist = activitylist.optJSONArray("commentlist");
	}
}
