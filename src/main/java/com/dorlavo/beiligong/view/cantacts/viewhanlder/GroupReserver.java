/*
 * Wraps one action string in an IntentFilter that matches only that action.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.content.IntentFilter;

/**
 * 群广播的过滤器
 */
public class GroupReserver {

	public static IntentFilter filter(String action) {
		return new IntentFilter(action);
	}
}
