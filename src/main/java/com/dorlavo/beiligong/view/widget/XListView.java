package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a "refresh" row above and a "load more" row below, each shown only while its
 * pull gesture is on.
 */
public class XListView extends ListView {
	private final TextView refreshRow;
	private final TextView loadRow;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshRow = createRow("下拉刷新");
		loadRow = createRow("加载更多");
	}

	private TextView createRow(String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, 24, 0, 24);
		return row;
	}

	public void setPullLoadEnable(boolean enable) {
		removeFooterView(loadRow);
		if (enable) {
			addFooterView(loadRow, null, false);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		removeHeaderView(refreshRow);
		if (enable) {
			addHeaderView(refreshRow, null, false);
		}
	}
}
