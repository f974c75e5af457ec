/*
 * Shows the add-activity page as a plain page whose text is the "groupName" value from its page
 * data.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 发布活动；从群进入时 page data 带着群名
 */
public class AddActivityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("发布活动", selfData.getString("groupName"));
	}
}
