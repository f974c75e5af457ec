package com.yonyou.sns.im.core;

/**
 * Stand-in for the IM SDK's callback type (outside code).
 */
public interface YYIMCallBack {
	void onSuccess(Object result);

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
