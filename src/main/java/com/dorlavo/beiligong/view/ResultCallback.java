package com.dorlavo.beiligong.view;

import com.yonyou.sns.im.core.YYIMCallBack;

/**
 * Turns the IM SDK's callback into text results.
 */
public class ResultCallback implements YYIMCallBack {

	public enum ErrorType {
		/** the IM refused or failed the call */
		ERROR
	}

	@Override
	public final void onSuccess(Object result) {
		onSuccess(String.valueOf(result));
		onFinish(String.valueOf(result));
	}

	@Override
	public final void onError(int code, String error) {
		onError(code + ":" + error, ErrorType.ERROR);
		onFinish(error);
	}

	@Override
	public final void onProgress(int progress, String status) {
		onProgress(status);
	}

	public void onSuccess(String s) {
	}

	public void onError(String s, ErrorType errorType) {
	}

	public void onProgress(String s) {
	}

	public void onFinish(String s) {
	}
}
