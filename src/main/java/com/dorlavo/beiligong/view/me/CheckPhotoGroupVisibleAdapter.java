/*
 * Backs an outer list in which each row is one group, holding a nested `MyListView` of that
 * group's "memberlist". Each row's `PhotoVisibleMemberAdapter` is built once and cached by row
 * position. Overriding `notifyDataSetChanged` drops the cache so new data rebuilds it. Tapping a
 * member stores its "userid" as "friendId" in the myPhoto page data, then opens
 * `PhotoListActivity`.
 */
package com.dorlavo.beiligong.view.me;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.widget.MyListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageDataStore;

/**
 * 相册分组可见内部adapter
 * 
 * @类名称： CheckPhotoGroupVisibleAdapter
 */
public class CheckPhotoGroupVisibleAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private JSONArray datas;
	private LayoutInflater inflater;
	/**
	 * The key is the outer row position; entries stay valid only until `notifyDataSetChanged`
	 * clears the map.
	 */
	private HashMap<Integer, PhotoVisibleMemberAdapter> adapters = new HashMap<Integer, PhotoVisibleMemberAdapter>();
	private Context icontext;

	public CheckPhotoGroupVisibleAdapter(JSONArray datas,
			LayoutInflater inflater, Context context) {
		this.datas = datas;
		this.inflater = inflater;
		this.icontext = context;
	}

	@Override
	public int getCount() {
		return datas.length();
	}

	@Override
	public Object getItem(int position) {
		return datas.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject ref = datas.optJSONObject(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.box_groupvisible_children, null);
			holder.xlv_group_members = (MyListView) convertView
					.findViewById(R.id.xlv_box_motherview);
			holder.xlv_group_members.setOnItemClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The inner list carries its outer row position as its tag, so `onItemClick` can find the
		// group. It is set on every bind because recycled rows move between positions.
		holder.xlv_group_members.setTag(position);
		if (adapters.containsKey(position)) {
			holder.xlv_group_members.setAdapter(adapters.get(position));
		} else {
			PhotoVisibleMemberAdapter myAdapter = new PhotoVisibleMemberAdapter(
					ref.optJSONArray("memberlist"), inflater);
			adapters.put(position, myAdapter);
			holder.xlv_group_members.setAdapter(adapters.get(position));
		}
		// Refreshes the inner list every time its row is bound, whether its adapter was cached or
		// just built.
		adapters.get(position).notifyDataSetChanged();
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The cache is cleared before the base notify, so the `getView` calls that follow build
		// inner adapters from the current `datas`.
		adapters.clear();
		super.notifyDataSetChanged();
	}

	private class Holder {
		MyListView xlv_group_members;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// `parent` is the inner list, and its tag is the outer position set in `getView`;
		// `position` here is the member row within that group.
		int parentPosition = (Integer) parent.getTag();
		JSONObject ref = datas.optJSONObject(parentPosition);
		JSONArray refArray = ref.optJSONArray("memberlist");
		JSONObject rlt = refArray.optJSONObject(position);
		// "friendId" must be written before `PhotoListActivity` starts, since it is passed through
		// page data rather than the intent.
		PageDataStore.get(PageDataKey.myPhoto)
				.put("friendId", rlt.optString("userid"));
		icontext.startActivity(new Intent(icontext, PhotoListActivity.class));
	}

}
