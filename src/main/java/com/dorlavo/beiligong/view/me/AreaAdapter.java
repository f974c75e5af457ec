/*
 * Adapts a string list into single-line system rows. getView reads its text through getItem, so a
 * subclass that overrides getCount and getItem can show another source with the same row view.
 */
package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per text of the list, as the list holds it now.
 */
public class AreaAdapter extends BaseAdapter {
	private final List<String> datas;
	private final LayoutInflater inflater;

	/**
	 * The list is kept by reference, so later changes show when the list is redrawn.
	 */
	public AreaAdapter(List<String> datas, LayoutInflater inflater) {
		this.datas = datas;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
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
		((TextView) convertView).setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
