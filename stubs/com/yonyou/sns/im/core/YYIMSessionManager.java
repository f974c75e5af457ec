package com.yonyou.sns.im.core;

/**
 * Stand-in for the IM SDK's session manager (outside code): there is no IM session to clear here.
 */
public class YYIMSessionManager {
	private static final YYIMSessionManager instance = new YYIMSessionManager();

	public static YYIMSessionManager getInstance() {
		return instance;
	}

	public void clearSession() {
	}
}
