/*
 * Lists the labels in the given order in two-line system rows, each with the value stored under
 * that label in the map. A label with no value shows an empty second line.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

/**
 * One row per label, with the value stored under that label.
 */
public class UserInfoAdapter extends BaseAdapter {
	private final String[] names;
	private final HashMap<String, String> values;
	private final LayoutInflater inflater;

	public UserInfoAdapter(String[] names, HashMap<String, String> values, LayoutInflater inflater, int type,
			Context context) {
		this.names = names;
		// The map is kept by reference, so changes show on the next bind.
		this.values = values;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(names[position]);
		// The lookup uses the label text as the key, so the map's keys must match the names
		// exactly.
		String value = values.get(names[position]);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(value == null ? "" : value);
		return convertView;
	}
}
