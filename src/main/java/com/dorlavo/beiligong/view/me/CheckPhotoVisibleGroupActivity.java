/*
 * Lists the photo visibility groups passed in `selfData` under "datas", using
 * `CheckPhotoGroupVisibleAdapter` with pull refresh and pull loading turned off. The title bar
 * hides its menu button, and the back button pops the page stack.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.XListView;

import org.json.JSONArray;

import unnamed.JSONArrayHelper;
import unnamed.PageStack;

/**
 * 查看可见分组列表
 * 
 * @类名称： CheckPhotoVisibleGroupActivity
 */
public class CheckPhotoVisibleGroupActivity extends BaseActivity {

	private JSONArray datas = new JSONArray();
	/**
	 * The helper and the adapter share the same JSONArray instance, so data loaded through
	 * datasHelp.addAll appears in the list.
	 */
	private JSONArrayHelper datasHelp = new JSONArrayHelper(datas);
	private String photoId;
	private CheckPhotoGroupVisibleAdapter adapter;
	private XListView xlv_groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_photo_visgroup_mview);
		// The adapter gets the same `datas` array that `datasHelp` fills, so rows appear without a
		// separate notify.
		adapter = new CheckPhotoGroupVisibleAdapter(datas, getLayoutInflater(),
				this);
		// `selfData` must contain a "datas" array when this screen opens.
		datasHelp.addAll(selfData.getJSONArray("datas"));
		xlv_groups = (XListView) findViewById(R.id.check_grouplist_xlisitem);
		xlv_groups.setPullLoadEnable(false);
		xlv_groups.setPullRefreshEnable(false);
		xlv_groups.setAdapter(adapter);
		initTitle();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		findViewById(R.id.title_btn_left_layout)
				.setOnClickListener(this);
		((TextView) findViewById(R.id.master_center_txt))
				.setText(R.string.check_photo_title);
		findViewById(R.id.title_menu_btn).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_layout:
			PageStack.back();
			break;
		}
	}
}
