/*
 * Supplies the headline tab as a single TextView reading 头条, handed out through getView.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 头条页
 */
public class NewsHeadLineView {
	private final TextView view;

	public NewsHeadLineView(Context context, String homePage) {
		view = new TextView(context);
		view.setText("头条");
	}

	public View getView() {
		return view;
	}
}
