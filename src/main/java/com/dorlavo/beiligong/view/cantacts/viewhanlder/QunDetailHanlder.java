/*
 * Fills the group detail page's pinned rows from a JSON list and opens an item's detail web page.
 * setTopData has to run first: it stores the list that goDynamicAndSign later reads by row index,
 * so an index points to the item shown in that row. Details open through an ACTION_VIEW intent on
 * a server URL with id, userid and groupid appended as query parameters.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.cantacts.entity.QunDetailView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群详情的置顶行和条目详情
 */
public class QunDetailHanlder {
	private final Activity activity;
	/** 置顶条目，按行号取 */
	private JSONArray datalist = new JSONArray();

	public QunDetailHanlder(Activity activity) {
		this.activity = activity;
	}

	/** 前几条置顶填进置顶行（Type 1 动态，2 活动），多出的行隐藏 */
	public void setTopData(JSONArray datalist, List<QunDetailView> rows) {
		this.datalist = datalist;
		// The loop runs over rows, not items. With 3 rows and 2 items, the third row and its line
		// are hidden; items past the row count are not shown.
		for (int i = 0; i < rows.size(); i++) {
			JSONObject item = datalist.optJSONObject(i);
			QunDetailView row = rows.get(i);
			row.view.setVisibility(item == null ? View.GONE : View.VISIBLE);
			row.line.setVisibility(item == null ? View.GONE : View.VISIBLE);
			if (item != null) {
				// Type 2 shows 活动; any other type, including a missing one, shows 动态.
				row.style.setText(item.optInt("Type") == 2 ? "活动" : "动态");
				row.content.setText(item.optString("Title"));
			}
		}
	}

	/** 打开活动详情 */
	public void goHotActivityDetail(String userId, String groupId, String id, String postUrl, String detailUrl) {
		open(detailUrl, id, userId, groupId);
	}

	/** 打开第 index 条置顶：活动或动态的详情 */
	public void goDynamicAndSign(int index, String groupId, String postUrl, String detailUrl) {
		// An index past the list gives null, and then nothing opens.
		JSONObject item = datalist.optJSONObject(index);
		if (item != null) {
			// Type 2 opens detailUrl and anything else opens postUrl; the user id here comes from
			// LocalBusiness rather than a parameter.
			open(item.optInt("Type") == 2 ? detailUrl : postUrl, item.optString("Id"),
					LocalBusiness.getUserId(), groupId);
		}
	}

	/** 详情页是服务器给的网页，条目、用户和群作参数 */
	private void open(String url, String id, String userId, String groupId) {
		// A null or empty URL opens nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Uri encodes each value and appends it after any query already on the URL.
		Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("id", id)
				.appendQueryParameter("userid", userId).appendQueryParameter("groupid", groupId).build();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
