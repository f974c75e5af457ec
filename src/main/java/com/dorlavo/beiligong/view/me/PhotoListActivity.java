/*
 * Shows a plain 相册 page whose text names the friendId user from the page data.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 相册：页面数据 friendId 是相册的主人
 */
public class PhotoListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("相册", "用户 " + selfData.getString("friendId") + " 的相册");
	}
}
