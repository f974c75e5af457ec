/*
 * A plain page titled 找回密码 with no text; its title bar's back button closes it.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("找回密码", "");
	}
}
