/*
 * Supplies the activities tab as a single TextView reading 活动, handed out through getView.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 活动页
 */
public class HuodongView {
	private final TextView view;

	public HuodongView(Context context) {
		view = new TextView(context);
		view.setText("活动");
	}

	public View getView() {
		return view;
	}
}
