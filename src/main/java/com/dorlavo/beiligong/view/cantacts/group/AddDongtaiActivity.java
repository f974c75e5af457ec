/*
 * Shows the add-post page as a plain page titled 发布动态 with empty text.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 发布动态
 */
public class AddDongtaiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("发布动态", "");
	}
}
