package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API (outside code that can't be had): WeChat doesn't run on this
 * machine, so registering does nothing and no intent carries a WeChat reply.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands a WeChat reply that the intent carries to the handler; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
