package com.dorlavo.beiligong.im;

import com.dorlavo.beiligong.business.LocalBusiness;

/**
 * 小站推送的连接: no push service runs here, so it only keeps the logged-in user's id.
 */
public class ImConnect {
	private static final ImConnect instance = new ImConnect();
	private String userId;

	public static ImConnect getInstance() {
		return instance;
	}

	/** Keeps the id of the user who has just logged in. */
	public void init2() {
		userId = LocalBusiness.getUserId();
	}
}
