/*
 * Shows one page of smiley numbers as centered cells. The page number picks a range from FIRST;
 * page 1, for example, covers numbers 0 to 22.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 一页表情，每格显示表情的序号
 */
public class SimleyAdapter extends BaseAdapter {
	/** 第 1 到 5 页的第一个表情的序号，最后是表情总数 */
	private static final int[] FIRST = { 0, 23, 46, 72, 95, 118 };
	private final Context context;
	private final int page;

	public SimleyAdapter(Context context, int page) {
		this.context = context;
		this.page = page;
	}

	@Override
	public int getCount() {
		// Valid pages are 1 to 5; any other page indexes outside FIRST. Example: page 3 gives 72 −
		// 46 = 26 cells, numbered 46 to 71.
		return FIRST[page] - FIRST[page - 1];
	}

	@Override
	public Object getItem(int position) {
		// Returns the smiley number as an Integer, the same number the cell shows.
		return FIRST[page - 1] + position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 12, 0, 12);
		cell.setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
		cell.setText(String.valueOf(FIRST[page - 1] + position));
		return cell;
	}
}
