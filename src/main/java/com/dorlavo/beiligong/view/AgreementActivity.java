/*
 * Shows the user agreement as a plain page titled 用户协议 with empty text.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;

/**
 * 注册协议
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("用户协议", "");
	}
}
