/*
 * Holds two callbacks that turn WeChat and Weibo share results into a toast: 分享成功 for the SDK's ok
 * code, and 分享失败 for any other code.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import com.dorlavo.beiligong.utils.UIUtils;
import com.sina.weibo.sdk.api.share.WeiboShareAPI;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信和微博分享的结果
 */
public class ShareHanlder {
	public final IWXAPIEventHandler handle = new IWXAPIEventHandler() {
		@Override
		public void onResp(BaseResp resp) {
			UIUtils.showToast(resp.errCode == BaseResp.ERR_OK ? "分享成功" : "分享失败");
		}
	};

	public final WeiboShareAPI.Response response = new WeiboShareAPI.Response() {
		@Override
		public void onResponse(int errCode) {
			UIUtils.showToast(errCode == WeiboShareAPI.ERR_OK ? "分享成功" : "分享失败");
		}
	};
}
