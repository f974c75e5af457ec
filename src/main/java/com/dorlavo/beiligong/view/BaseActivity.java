package com.dorlavo.beiligong.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.model.BaseModel;

import org.json.JSONObject;

import unnamed.PageData;
import unnamed.PageDataStore;
import unnamed.PageStack;

/**
 * Every page: its page data, its place on the page stack and its server replies.
 */
public class BaseActivity extends Activity implements View.OnClickListener, BaseModel.Callback {
	/** This page's page data */
	protected PageData selfData;
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		PageDataKey key = getPageDataKey();
		selfData = key == null ? new PageData() : PageDataStore.get(key);
		PageStack.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageStack.remove(this);
	}

	/** The key of this page, null for a page without page data. */
	public PageDataKey getPageDataKey() {
		for (PageDataKey key : PageDataKey.values()) {
			if (key.getPageClass() == getClass()) {
				return key;
			}
		}
		return null;
	}

	/** Whether closing this page through PageStack.back() clears its page data. */
	public boolean isAutoClearDataOnBack() {
		return true;
	}

	public Context getContext() {
		return this;
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** Shows a plain page: the title bar, whose back closes the page, and a text. */
	protected void setPlainPage(String title, String text) {
		setContentView(R.layout.plain_page);
		findViewById(R.id.title_btn_left_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.master_center_txt)).setText(title);
		((TextView) findViewById(R.id.tv_content)).setText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_btn_left_layout) {
			PageStack.back();
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean fromCache, JSONObject data, Object tag) {
	}

	@Override
	public void onErrorResult(EBusinessType type, String code, String msg, Object tag) {
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
	}
}
