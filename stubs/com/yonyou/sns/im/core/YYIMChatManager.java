package com.yonyou.sns.im.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the IM SDK's chat manager (outside code; the IM service is not rebuilt here). Login
 * answers on the main thread: it succeeds for a user id once the app and company keys are set, and
 * fails otherwise.
 */
public class YYIMChatManager {
	private static final YYIMChatManager instance = new YYIMChatManager();
	private final Settings settings = new Settings();

	public static YYIMChatManager getInstance() {
		return instance;
	}

	public Settings getYmSettings() {
		return settings;
	}

	public void login(final String userId, final YYIMCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userId == null || userId.length() == 0 || settings.appkey == null || settings.etpkey == null) {
					callBack.onError(1, "login refused");
				} else {
					callBack.onSuccess(userId);
				}
			}
		});
	}

	/** The IM keys of the app. */
	public static class Settings {
		private String appkey;
		private String etpkey;

		public void setCustomAppkey(String appkey) {
			this.appkey = appkey;
		}

		public void setCustomEtpkey(String etpkey) {
			this.etpkey = etpkey;
		}
	}
}
