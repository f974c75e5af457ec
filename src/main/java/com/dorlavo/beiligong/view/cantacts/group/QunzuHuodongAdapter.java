/*
 * Shows group activities in two-line system rows, with the title on top and the start time and
 * address below. Each is read from the AtInfoList object inside an atlist entry.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群活动列表：atlist 的每项的 AtInfoList
 */
public class QunzuHuodongAdapter extends BaseAdapter {
	private final Context context;
	private final JSONArray atlist;

	/** 行里只显示活动，不用来源、群 id 和管理员 */
	public QunzuHuodongAdapter(Context context, JSONArray atlist, String from, String groupId, String masterids) {
		this.context = context;
		this.atlist = atlist;
	}

	@Override
	public int getCount() {
		return atlist.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole atlist entry, not its AtInfoList object.
		return atlist.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform simple_list_item_2 layout supplies text1 and text2 for the title line
			// and the time-and-address line.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		JSONObject activity = atlist.optJSONObject(position).optJSONObject("AtInfoList");
		((TextView) convertView.findViewById(android.R.id.text1)).setText(activity.optString("Title"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(activity.optString("StartTime") + "  "
				+ activity.optString("Address"));
		return convertView;
	}
}
