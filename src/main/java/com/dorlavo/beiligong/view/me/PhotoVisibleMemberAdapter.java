package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * One row per member of a group, with the member's name.
 */
public class PhotoVisibleMemberAdapter extends BaseAdapter {
	private final JSONArray members;
	private final LayoutInflater inflater;

	public PhotoVisibleMemberAdapter(JSONArray members, LayoutInflater inflater) {
		this.members = members;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return members.length();
	}

	@Override
	public Object getItem(int position) {
		return members.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(members.optJSONObject(position).optString("username"));
		return convertView;
	}
}
