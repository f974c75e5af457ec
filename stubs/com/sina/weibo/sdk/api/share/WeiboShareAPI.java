package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API and its response type (outside code that can't be had):
 * Weibo doesn't run on this machine, so no intent or activity result carries a Weibo reply.
 */
public class WeiboShareAPI {
	public static final int ERR_OK = 0;

	public interface Response {
		void onResponse(int errCode);
	}

	/** Hands a Weibo reply that the intent carries to the listener; false when it carries none. */
	public boolean responseListener(Intent intent, Response response) {
		return false;
	}

	/** Takes the result of a Weibo authorisation page; none is ever open here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
