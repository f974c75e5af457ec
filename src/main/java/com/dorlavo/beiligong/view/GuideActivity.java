/*
 * Shows the first-launch guide; its start button records that the first launch is over, then opens
 * login and closes the guide.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;

import unnamed.PageStack;

/**
 * 引导页：第一次启动时显示
 */
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page);
		findViewById(R.id.btn_guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_guide_start) {
			// 第一次启动结束
			LocalBusiness.setFirstLaunch(this, false);
			// Updated too, because MyApplication copies the saved flag into Constants only at
			// startup.
			Constants.IS_FIRSTLOG = false;
			PageStack.open(PageDataKey.login);
			finish();
		}
	}
}
