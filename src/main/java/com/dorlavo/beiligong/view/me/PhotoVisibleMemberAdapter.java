package com.dorlavo.beiligong.view.me;

import android.view.LayoutInflater;

import org.json.JSONArray;

/**
 * One row per member of a group, with the member's name.
 */
public class PhotoVisibleMemberAdapter extends AreaAdapter {
	private final JSONArray members;

	public PhotoVisibleMemberAdapter(JSONArray members, LayoutInflater inflater) {
		super(null, inflater);
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.length();
	}

	@Override
	public Object getItem(int position) {
		return members.optJSONObject(position).optString("username");
	}
}
