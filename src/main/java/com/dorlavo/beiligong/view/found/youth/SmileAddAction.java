/*
 * Wires a smiley grid page so that a tap inserts [smileN] at the edit text's cursor, where N is
 * firstSmiley plus the tapped position.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

/**
 * 表情页：点一个表情，把它的代码打进输入框
 */
public class SmileAddAction {

	/** firstSmiley 是这页第一个表情的序号 */
	public void addAction(GridView gridView, final EditText editText, final int firstSmiley) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection start is -1 when there is no cursor, and max with 0 then inserts
				// at the start. Example: firstSmiley 23 and position 2 insert [smile25].
				editText.getText().insert(Math.max(editText.getSelectionStart(), 0),
						"[smile" + (firstSmiley + position) + "]");
			}
		});
	}
}
