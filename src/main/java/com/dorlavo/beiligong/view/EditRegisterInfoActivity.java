/*
 * Edits one register field: the title shows the field's name from page data and the input starts
 * with its current text. The title's right-hand button writes the trimmed text into the register
 * page's data before closing. Any other click, the back button included, closes without writing.
 */
package com.dorlavo.beiligong.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;

import unnamed.PageData;
import unnamed.PageDataStore;
import unnamed.PageStack;

/**
 * 编辑注册信息的一项：page data "key" names the item, "content" is its text; the text goes back
 * to the register page as "key" and "values".
 */
public class EditRegisterInfoActivity extends BaseActivity {
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_edi_eduinfo_input);
		findViewById(R.id.title_btn_left_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.master_center_txt)).setText(selfData.getString("key"));
		// Made visible because it serves as this page's save button.
		findViewById(R.id.title_desc_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.title_desc_tv).setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_feedback_content);
		et_content.setText(selfData.getString("content"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_desc_tv) {
			// Both values go into the register page's data, so it carries which field changed
			// along with the new text.
			PageData back = PageDataStore.get(PageDataKey.registerActivity);
			back.put("key", selfData.getString("key"));
			back.put("values", et_content.getText().toString().trim());
		}
		PageStack.back();
	}
}
