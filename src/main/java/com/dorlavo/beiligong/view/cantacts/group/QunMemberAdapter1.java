/*
 * Lays out the group member grid: one text cell per member, then a 全部 cell, then, for a group
 * admin only, a cell that reads 删除, or 完成 while delete marking is on. The cells are TextViews
 * built in code and tagged with their position. A single click handler reads the tag, sends 全部 to
 * the activity's memberGroup and sends the last cell to updataAdapter with the delete flag
 * flipped. Member cells do nothing on tap here.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.utils.DensityUtils;

import org.json.JSONArray;

/**
 * 群成员一行：每个成员一格，之后是 “全部”，群管理员还有 “删除”
 */
public class QunMemberAdapter1 extends BaseAdapter implements View.OnClickListener {
	private final QunDetailActivity activity;
	private final JSONArray members;
	private boolean isGroupAdmin;
	private boolean isDel;
	private String groupId;
	private int type;
	private boolean isMember;
	/** 群主的 userid */
	private String groupHolderid;

	public QunMemberAdapter1(QunDetailActivity activity, JSONArray members, int type) {
		this.activity = activity;
		this.members = members;
		this.type = type;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setmTyep(int type) {
		this.type = type;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}

	public void setGroupHolderid(String groupHolderid) {
		this.groupHolderid = groupHolderid;
	}

	public void setIsGroupAdmin(boolean isGroupAdmin) {
		this.isGroupAdmin = isGroupAdmin;
	}

	/** 是否给成员打上删除标记 */
	public void setIsDel(boolean isDel) {
		this.isDel = isDel;
	}

	@Override
	public int getCount() {
		// Example: with 5 members and an admin there are 7 cells, 0–4 members, 5 全部 and 6 删除; a
		// non-admin gets 6 cells.
		return members.length() + (isGroupAdmin ? 2 : 1);
	}

	@Override
	public Object getItem(int position) {
		// Positions past the members, the action cells, return null from opt.
		return members.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView as a TextView holds because every cell this adapter creates is a
		// TextView.
		TextView cell = convertView == null ? new TextView(activity) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		cell.setHeight(DensityUtils.dip2px(activity, 50));
		cell.setSingleLine(true);
		if (position < members.length()) {
			// In delete mode the names turn red and get a × prefix.
			cell.setTextColor(isDel ? Color.RED : Color.DKGRAY);
			cell.setText((isDel ? "× " : "") + members.optJSONObject(position).optString("username"));
		} else {
			cell.setTextColor(Color.rgb(0x1e, 0xa3, 0x64));
			cell.setText(position == members.length() ? "全部" : isDel ? "完成" : "删除");
		}
		cell.setTag(position);
		cell.setOnClickListener(this);
		return cell;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (position == members.length()) {
			activity.memberGroup();
		} else if (position > members.length()) {
			// The opposite of the current flag is passed; isDel itself changes only through
			// setIsDel, so the label flips after the activity sets it and the grid is redrawn.
			activity.updataAdapter(!isDel);
		}
	}
}
