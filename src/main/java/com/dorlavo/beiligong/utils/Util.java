/*
 * Builds titleless dialogs that close on an outside tap, and restarts navigation at the login
 * page.
 */
package com.dorlavo.beiligong.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;

public class Util {

	/** A dialog without title that shows the view. */
	public static Dialog createDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/** Closes every page and opens the login page. */
	public static void toLoginPage() {
		// Started from the application context, which has no task of its own, so
		// FLAG_ACTIVITY_NEW_TASK is needed; FLAG_ACTIVITY_CLEAR_TASK then finishes every activity
		// already in that task, leaving only login.
		Intent intent = new Intent(MyApplication.getInstance(), PageDataKey.login.getPageClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		MyApplication.getInstance().startActivity(intent);
	}
}
