/*
 * Small UI helpers: short toasts through the application context, so they work without a page,
 * debug logs under the tag "UIUtils", and view lookups.
 */
package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorlavo.beiligong.MyApplication;

public class UIUtils {

	public static void showToast(String text) {
		Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void log(String msg) {
		Log.d("UIUtils", msg);
	}

	/** The page's root view. */
	public static View getRootView(Activity activity) {
		// The decor view holds the whole window, title bar included, not only the content view.
		return activity.getWindow().getDecorView();
	}

	public static View findViewById(View parent, int id) {
		return parent.findViewById(id);
	}
}
