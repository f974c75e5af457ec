/*
 * Builds a four-row pop-up menu under the title bar's add icon, each row a TextView tagged with
 * its index. A tap closes the menu and calls the matching action on the detail activity.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

/**
 * 群详情标题栏 “+” 的菜单
 */
public class QunDetailPoppupWindow implements View.OnClickListener {
	/**
	 * The order matters: onClick maps index 0 to sendDongTai, 1 to sendSing, 2 to memberManger and
	 * any other index to memberGroup.
	 */
	private static final String[] ROWS = { "发布动态", "发布活动", "群组管理", "全部成员" };
	private final QunDetailActivity activity;
	private PopupWindow popup;

	public QunDetailPoppupWindow(QunDetailActivity activity) {
		this.activity = activity;
	}

	/** 在 “+” 下打开菜单 */
	public void setContentView() {
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.DKGRAY);
		for (int i = 0; i < ROWS.length; i++) {
			TextView row = new TextView(activity);
			row.setText(ROWS[i]);
			row.setTextColor(Color.WHITE);
			row.setPadding(40, 24, 40, 24);
			row.setTag(i);
			row.setOnClickListener(this);
			menu.addView(row);
		}
		// Each call builds a new window; focusable true lets it take key and outside touches.
		popup = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 有背景时点菜单外面会关闭菜单
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setAnimationStyle(R.style.shareMenuAnim);
		popup.showAsDropDown(activity.findViewById(R.id.iv_title_add));
	}

	@Override
	public void onClick(View v) {
		// Rows exist only after setContentView has created popup, so popup is set whenever this
		// runs.
		popup.dismiss();
		switch ((Integer) v.getTag()) {
		case 0:
			activity.sendDongTai();
			break;
		case 1:
			activity.sendSing();
			break;
		case 2:
			activity.memberManger();
			break;
		default:
			activity.memberGroup();
			break;
		}
	}
}
