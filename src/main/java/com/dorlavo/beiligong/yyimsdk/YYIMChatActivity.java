/*
 * Shows a plain 群聊 page whose text is the group id from the EXTRA_CHAT_GROUP_ID intent extra.
 */
package com.dorlavo.beiligong.yyimsdk;

import android.os.Bundle;

import com.dorlavo.beiligong.view.BaseActivity;

/**
 * 群聊，显示所聊的群
 */
public class YYIMChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainPage("群聊", getIntent().getStringExtra("EXTRA_CHAT_GROUP_ID"));
	}
}
