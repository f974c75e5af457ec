/*
 * Supplies one news category's tab as a TextView showing its categoryname; a null category or a
 * missing name shows "".
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 一个资讯分类的页面
 */
public class NewsCommonView {
	private final TextView view;

	public NewsCommonView(Context context, JSONObject category) {
		view = new TextView(context);
		view.setText(category == null ? "" : category.optString("categoryname"));
	}

	public View getView() {
		return view;
	}
}
