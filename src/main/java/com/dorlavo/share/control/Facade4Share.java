/*
 * Keeps one eagerly created instance that owns one SinaHelper, and that helper owns one
 * WeiboShareAPI, so every caller reaches the same Weibo API object through
 * getInstance().getiSinahelper().
 */
package com.dorlavo.share.control;

import android.content.Intent;

import com.sina.weibo.sdk.api.share.WeiboShareAPI;

/**
 * 分享的入口
 */
public class Facade4Share {
	private static final Facade4Share instance = new Facade4Share();
	private final SinaHelper sinaHelper = new SinaHelper();

	public static Facade4Share getInstance() {
		return instance;
	}

	public SinaHelper getiSinahelper() {
		return sinaHelper;
	}

	/** 微博分享：回调交给微博 SDK */
	public static class SinaHelper {
		private final WeiboShareAPI weiboAPI = new WeiboShareAPI();

		public WeiboShareAPI getWeiboAPI() {
			return weiboAPI;
		}

		/**
		 * Passes the activity result's three values unchanged to the SDK's authorizeCallBack.
		 */
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			weiboAPI.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
