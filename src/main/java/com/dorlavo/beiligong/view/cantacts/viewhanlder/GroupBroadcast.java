/*
 * On any broadcast it receives, asks the given detail activity to refetch through updataData and
 * ignores the intent's contents. It keeps a reference to the activity for as long as it is
 * registered.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;

/**
 * 群有变化时重新获取群详情
 */
public class GroupBroadcast extends BroadcastReceiver {
	private final QunDetailActivity activity;

	public GroupBroadcast(QunDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updataData();
	}
}
