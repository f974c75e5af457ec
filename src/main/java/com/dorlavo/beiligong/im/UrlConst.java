package com.dorlavo.beiligong.im;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

public class UrlConst {

	/** The server's address, from the server_url setting. */
	public static String getPortUrl() {
		return MyApplication.getInstance().getString(R.string.server_url);
	}
}
