/*
 * Sets up process-wide state when the app starts: it keeps itself as a static instance for
 * getInstance, initialises the image loader with defaults, builds shared display options for group
 * covers, and copies the saved first-launch flag into Constants.
 */
package com.dorlavo.beiligong;

import android.app.Application;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	private static MyApplication instance;
	/** 群封面的显示参数 */
	public static DisplayImageOptions qunConver;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so static helpers that call getInstance() during startup get a non-null app.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		qunConver = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.exception_bg)
				.showImageForEmptyUri(R.drawable.exception_bg).cacheInMemory(true).cacheOnDisk(true).build();
		Constants.IS_FIRSTLOG = LocalBusiness.isFirstLaunch(this);
	}
}
