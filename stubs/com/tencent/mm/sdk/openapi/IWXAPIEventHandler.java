package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's reply handler (outside code that can't be had).
 */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
