/*
 * Backs the group feed list with one row per DynamicBean, showing name and time, the content and
 * its comments, and opens a comment bar when a row's comment button is tapped. The activity must
 * call setView before any tap, because onClick and sendComment use the bar views it stores. A tap
 * records that row's dynamicid. sendComment then posts the typed text for that id through
 * SIKJHttp. On a response of 1 it clears and hides the bar and has the activity reload its feed
 * from page 1.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastUtils;
import unnamed.bza;
import unnamed.bzh;

/**
 * 群动态列表；每条动态可以从评论栏评论
 */
public class QunDetailAdapter extends BaseAdapter implements View.OnClickListener {
	private final QunDetailActivity activity;
	/**
	 * The list is kept as given, so the activity's later changes to it show once the list is
	 * redrawn.
	 */
	private final ArrayList<DynamicBean> list;
	private RelativeLayout bottom;
	private RelativeLayout simleLayout;
	private EditText contentEditText;
	/** 正在评论的动态 */
	private String dynamicid;

	/** 评论数从每条动态的 commentlist 来 */
	public QunDetailAdapter(QunDetailActivity activity, ArrayList<DynamicBean> list, ArrayList<Integer> commentSize) {
		this.activity = activity;
		this.list = list;
	}

	/** 评论栏：点一条动态的 “评论” 时显示 */
	public void setView(RelativeLayout bottom, boolean inputTag, EditText contentEditText, ImageButton camera,
			RelativeLayout simleLayout) {
		this.bottom = bottom;
		this.contentEditText = contentEditText;
		this.simleLayout = simleLayout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.qun_dynamic_item, parent, false);
		}
		DynamicBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.username + "  " + bean.time);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.content);
		// Builds one "name：content" line per comment; a null commentlist leaves this empty, and
		// the view is then hidden.
		StringBuilder comments = new StringBuilder();
		for (int i = 0; bean.commentlist != null && i < bean.commentlist.length(); i++) {
			JSONObject comment = bean.commentlist.optJSONObject(i);
			comments.append(comment.optString("username")).append("：").append(comment.optString("content")).append("\n");
		}
		TextView commentsView = (TextView) convertView.findViewById(R.id.tv_comments);
		commentsView.setText(comments.toString().trim());
		// Visibility is set on every bind because rows are recycled and may still carry the
		// previous post's state.
		commentsView.setVisibility(comments.length() == 0 ? View.GONE : View.VISIBLE);
		View commentButton = convertView.findViewById(R.id.tv_comment);
		// The tag carries this row's dynamicid so the one shared click listener knows which post
		// was tapped; it is set again on each bind for recycled rows.
		commentButton.setTag(bean.dynamicid);
		commentButton.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Remembers the post so that the next sendComment targets it; tapping another row replaces
		// it.
		dynamicid = (String) v.getTag();
		bottom.setVisibility(View.VISIBLE);
		// The smiley panel is hidden whenever the comment bar opens, so the keyboard input gets
		// the space.
		simleLayout.setVisibility(View.GONE);
		contentEditText.requestFocus();
	}

	/** 发送评论框里的文字；成功后清空、收起评论栏并从第一页重新加载动态 */
	public void sendComment() {
		bzh params = new bzh();
		params.a("dynamicid", dynamicid);
		params.a("userid", LocalBusiness.getUserId());
		params.a("content", contentEditText.getText().toString());
		SIKJHttp.getInstance().post(UrlConst.getPortUrl() + "AddComment", params, new bza() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject reply = new JSONObject(content);
					// A response of 1 counts as success; any other value shows the server's
					// failmsg as a toast and leaves the bar open with its text.
					if (reply.optInt("response") == 1) {
						contentEditText.setText("");
						bottom.setVisibility(View.GONE);
						simleLayout.setVisibility(View.GONE);
						// The page counter is reset to match the page-1 request, so the activity's
						// paging starts over from the first page.
						activity.page_dynamic = 1;
						activity.requestDynamicData(1);
					} else {
						ToastUtils.showShort(activity, reply.optString("failmsg"));
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only printed, and the bar stays as it was.
					e.printStackTrace();
				}
			}
		});
	}
}
