/*
 * Shows a plain page titled 群组管理 with empty text, through the base activity's setPlainPage.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 群组管理
 */
public class GroupManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("群组管理", "");
	}
}
