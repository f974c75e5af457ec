/*
 * Shows the launch screen and decides where the app goes next: a first launch opens the guide
 * page, a missing saved account or password opens the login page, and otherwise a login request is
 * sent three seconds after creation. A successful login stores the returned user data and then
 * starts two separate chains: the IM login through YYIMChatManager, and a PushStatus request whose
 * reply triggers a PushSetting request. Each chain sets its own flag and calls toMain, and only
 * when both flags are set does the handler get message 1 and leave the splash screen. A failed
 * business request or an IM login error sends the user back to the login page.
 */
package com.dorlavo.beiligong.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.LogUtils;
import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.view.beiligong.BeiligongActivity;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.yonyou.sns.im.config.YYIMPreferenceConfig;
import com.yonyou.sns.im.core.YYIMCallBack;
import com.yonyou.sns.im.core.YYIMChatManager;
import com.yonyou.sns.im.core.YYIMSessionManager;

import org.json.JSONObject;

import unnamed.MD5Utils;
import unnamed.PageStack;
import unnamed.bpe;
import unnamed.bza;
import unnamed.bzh;

/**
 * 启动界面
 * 
 * @ClassName SaplashPageActivity
 * 
 */
public class SaplashPageActivity  extends BaseActivity {
	private static String USERID = "";
	Handler handler2 = new Handler();
	Handler handler;
	private boolean isLogining = false;
	String[] loginInfos;
	/**
	 * Read from selfData in onCreate. The value 100 makes the handler go back to the previous page
	 * instead of opening the home page.
	 */
	int type = 0;
	private String miPushRegID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_page);

		LogUtils.i("判断是否是 第一次启动>>>>>>>>>"+Constants.IS_FIRSTLOG);
		loginInfos = LocalBusiness.getLoginInfo(this);
		// The launch type is read before selfData is cleared on the next line, so it must be taken
		// first.
		type = selfData.getInt("type");
		selfData.clear();
		handler = new Handler() {

			public void handleMessage(Message msg) {
				// Message 1 is sent only from toMain, after the IM login and the push setting have
				// both succeeded. For example, type 100 calls PageStack.back(), and any other
				// value starts BeiligongActivity and finishes this screen.
				switch (msg.what) {
				case 1:

					if (type == 100 ) {
						PageStack.back();
					} else {
						Intent intent = new Intent(SaplashPageActivity.this,BeiligongActivity.class);
						startActivity(intent);
						finish();
					}

				}
			}

		};
		synchronized (SaplashPageActivity.this) {
			if (Constants.IS_FIRSTLOG) {
				LogUtils.i("是否进来判断 true");
				PageStack.open(PageDataKey.GuideView);
				finish();
			} else {
				LogUtils.i("是否进来判断 false");
				// The delay keeps the splash screen up for 3000 ms before the stored credentials
				// are checked. onDestroy removes this callback if the activity ends first.
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						// requestLogin sends index 0 as the account and index 1 as the password.
						// If either one is empty, no request is made and the login page opens.
						if (!TextUtils.isEmpty(loginInfos[0]) && !TextUtils.isEmpty(loginInfos[1])) {
							// 如果用户名称和密码都不为空则去登录
							requestLogin();
						} else {
							LogUtils.i("运行跳转login");
							PageStack.open(PageDataKey.login);
							finish();
						}
					}
				}, 3000);
			}
		}
	}
	
	
	/*-----------------用户推送信息更新---------------*/ 
	private void UpdateMiPushInfo(String userId,String str){
		bpe.b(this,str , null);//取消小米账号
        bpe.c(this,str , null);//取消小米账号	
			// The endpoint is the port URL with AddMiPushParams appended. The registration id
			// comes from the MiPushFile preferences and is empty when none was saved.
			String url = UrlConst.getPortUrl() + "AddMiPushParams";
			miPushRegID = PreferenceHelper.readString(this, "MiPushFile", "MiPushRegID", "");
			
			bzh params = new bzh();
			params.a("userId", userId);
			params.a("deviceType", "1");
			params.a("regId", miPushRegID);
			params.a("alias", str);
			params.a("userAccount", str);
			params.a("tags", "");
			// Both callbacks only defer to the parent class, so nothing here reacts to the outcome
			// or changes navigation.
			SIKJHttp.getInstance().post(url, params, new bza() {
				@Override
				public void onFailure(int statusCode, String content) {
					super.onFailure(statusCode, content);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
				}
			});
		
		 
	}
	
	/*-----------------登陆有信账号---------------*/
	private void loginYYIM(String userId, String account, String nickname,String psw) {
		// The account details are written to the IM preferences before the session is cleared and
		// the app keys are set. Login itself is attempted with the user id alone.
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_USERID", userId);
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_ACCOUNT", account);
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_PASSWORD", psw);
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_NICKNAME", nickname);
		YYIMSessionManager.getInstance().clearSession();//清空相关数据
		YYIMChatManager.getInstance().getYmSettings().setCustomAppkey("jidaren");
		YYIMChatManager.getInstance().getYmSettings().setCustomEtpkey("cidtech");
		// An error sends the user back to the login page. On success, isYYIM is set and toMain
		// checks whether the push setting has finished too.
		YYIMChatManager.getInstance().login(userId, new YYIMCallBack() {

			@Override
			public void onError(int code, String error) {
				Log.i("登录有信IM失败",error);
				Toast.makeText(SaplashPageActivity.this, "登录失败", 200).show();
				PageStack.open(PageDataKey.login);
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onSuccess(Object result) {
				Log.i("登录有信IM成功","登录成功");
				isYYIM=true;
				toMain();
			}
		});
		

	}
	/**
	 * Set only by the IM login success callback. toMain needs it together with isSettStatus.
	 */
	boolean isYYIM=false;
	/**
	 * 请求登陆
	 */
	final void requestLogin() {
		// Without a network only a toast is shown: no request is sent and no other page is opened.
		if (!AndroidUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "当前网络不可用！", 200).show();
		} else {
			isLogining = true;
			// The stored password is sent as its MD5 hash. The tag Login routes the reply to the
			// Login branch of onSucceed.
			EBusinessType.Login.createModel(this).putReqParam("account", loginInfos[0]).putReqParam("password", MD5Utils.md5(loginInfos[1]))
					.putReqParam("_@isShowLoading", false).requestData("Login");
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Set when the PushSetting reply arrives. It is the second condition checked in toMain.
	 */
	private boolean isSettStatus=false;

	@Override
	public void onErrorResult(EBusinessType requestType, String errorCode, String errorInfo, Object data) {
		// The request type is not checked, so a failed Login, PushStatus or PushSetting request
		// each sends the user back to the login page.
		super.onErrorResult(requestType, errorCode, errorInfo, data);
		Toast.makeText(this, "登录失败", 200).show();
		PageStack.open(PageDataKey.login);
		finish();
	}

	@Override
	public void onSucceed(EBusinessType requestType, boolean fromCache, JSONObject data, Object dataId) {
		super.onSucceed(requestType, fromCache, data, dataId);
		if (data != null) {
			// Replies are told apart by the tag passed to requestData, and they arrive in the
			// order Login, PushStatus, PushSetting.
			if (dataId.equals("Login")) {

				// A response value of 1 means success. Any other value shows the server's failmsg
				// and returns to the login page.
				if (data.optInt("response") == 1) {
					JSONObject mUserInfo = data.optJSONObject("personinfo");
					LocalBusiness.isFirstTime = mUserInfo.optInt("isfirsttime");
					LocalBusiness.setUserId(mUserInfo.optString("userid"));
					LocalBusiness.setIMId(mUserInfo.optString("imid"));
					LocalBusiness.setUserToken(mUserInfo.optString("token"));

					LocalBusiness.saveUserPic(this, mUserInfo.optString("iconimg"));
					LocalBusiness.saveUserScreenName(this, mUserInfo.optString("username"));
					// 保存登录的用户的imid
					LocalBusiness.setIMId(mUserInfo.optString("imid"));
					// 给编辑权限
					LocalBusiness.isEditable = (mUserInfo.optInt("editable")) == 0 ? false : true;
					//请求小站推送
					USERID = mUserInfo.optString("userid");
					// Starts the push chain. It reads the user id and token stored just above, so
					// it must come after them.
					requestList();
					//登录有信
					loginYYIM(mUserInfo.optString("userid"), loginInfos[0], mUserInfo.optString("username"),loginInfos[1]);
					//小米推送
					UpdateMiPushInfo(mUserInfo.optString("userid"),loginInfos[0]);
					//小站推送
					ImConnect.getInstance().init2();
					isLogining = false;
				} else {
					Toast.makeText(this, data.optString("failmsg"), 200).show();
					PageStack.open(PageDataKey.login);
					finish();
				}
			}else if(dataId.equals("PushStatus")){
				// The status received from PushStatus is sent back unchanged, along with the
				// client id and the stored id and token.
				EBusinessType.PushSetting.createModel(this)
				.putReqParam("devicetype", 1)
				.putReqParam("pushtoken",LocalBusiness.getClientId())
				.putReqParam("status",  data.optInt("status"))
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false).requestData("PushSetting");
			}else if(dataId.equals("PushSetting")){
				isSettStatus=true;
				toMain();
			}
		}
	}
	
	private void requestList() {
		EBusinessType.PushStatus.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("_@isShowLoading", false).requestData("PushStatus");
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending three-second callback so it cannot run after this activity is
		// destroyed.
		handler2.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 有信登录和推送设置都完成后才进入主界面
	final void toMain(){
		// Both the IM callback and the PushSetting reply call this method, and whichever finishes
		// second sends message 1. For example, if IM succeeds first (isYYIM true, isSettStatus
		// false), nothing is sent; when PushSetting then arrives, both flags are true and
		// navigation happens.
		if(isYYIM&&isSettStatus){
			handler.sendEmptyMessage(1);
		}
	}
	

}
