/*
 * Shows the donation page as a plain page titled 捐赠 with empty text.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 捐赠
 */
public class DonationWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("捐赠", "");
	}
}
