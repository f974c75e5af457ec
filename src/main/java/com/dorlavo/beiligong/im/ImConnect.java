package com.dorlavo.beiligong.im;

import com.dorlavo.beiligong.business.LocalBusiness;

/**
 * 小站推送的连接
 */
public class ImConnect {
	private static final ImConnect instance = new ImConnect();
	private String userId;

	public static ImConnect getInstance() {
		return instance;
	}

	/** Connects the push channel of the user who has just logged in. */
	public void init2() {
		userId = LocalBusiness.getUserId();
	}
}
