package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's reply (outside code that can't be had): its result code.
 */
public class BaseResp {
	public static final int ERR_OK = 0;
	public int errCode;
}
