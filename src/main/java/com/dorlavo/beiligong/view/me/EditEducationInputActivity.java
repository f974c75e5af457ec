/*
 * Edits one education field. `selfData` supplies the title, the field name under "key" and, for
 * the student number, its current "content". A "学号" key gets numeric input limited to 20
 * characters and is prefilled. Other keys are limited to 30 characters and start empty. On submit,
 * the text is checked and stored under the key in the `editEducationInfoActivity` page data, then
 * the page stack goes back.
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import unnamed.PageDataStore;
import unnamed.PageStack;

public class EditEducationInputActivity extends BaseActivity {
	private EditText et_feedback_content;

	private void initTitle() {
		findViewById(R.id.title_btn_left_layout)
				.setOnClickListener(this);
		((TextView) findViewById(R.id.title_desc_tv)).setText("提交");
		findViewById(R.id.title_desc_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.title_desc_tv).setOnClickListener(this);
		((TextView) findViewById(R.id.master_center_txt))
				.setText(selfData.getString("title"));
	}

	private void initView() {
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		// `selfData` must hold "key"; calling `equals` on a missing value would fail before any
		// view is set up.
		if (selfData.getString("key").equals("学号")) {
			et_feedback_content.setInputType(InputType.TYPE_CLASS_NUMBER);

			et_feedback_content.setHint("请输入不超过20个字符的"
					+ selfData.getString("key"));
			et_feedback_content
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			// Only the student number branch prefills the field with the previous value.
			et_feedback_content.setText(selfData.getString("content"));
		} else {
			et_feedback_content.setHint("请输入不超过30个字符的"
					+ selfData.getString("key"));
			et_feedback_content
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							30) });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left_layout:
			PageStack.back();
			break;
		// For "学号" the emptiness check is skipped. `isAllNum("")` returns true because its loop
		// never runs, so an empty student number is accepted and stored.
		case R.id.title_desc_tv:
			// 提交请求
			if (selfData.getString("key").equals("学号")) {

			} else if (et_feedback_content.getText().toString().trim()
					.equals("")) {
				Toast.makeText(this, "提交内容不能为空！", 200).show();
				return;
			}

			if (selfData.getString("key").equals("学号")
					&& !isAllNum(et_feedback_content.getText().toString())) {
				Toast.makeText(this, "请输入纯数字的学号！", 200).show();
				return;
			}
			// The untrimmed text is stored, so the target page receives any spaces the user typed.
			PageDataStore.get(PageDataKey.editEducationInfoActivity).put(selfData.getString("key"),
					et_feedback_content.getText().toString());
			PageStack.back();
			break;
		}
	}

	/**
	 * 判断是否全为数字
	 */
	private boolean isAllNum(String str) {
		// Only ASCII digits '0' to '9' count, so "12a3" returns false at 'a'.
		boolean ret = true;
		int len = str.length();
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				continue;
			} else {
				ret = false;
				break;
			}
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_edi_eduinfo_input);
		initTitle();
		initView();
	}
}
