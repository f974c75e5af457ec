/*
 * Runs the login screen: it checks the typed account and password, sends a Login request with the
 * password MD5-hashed, and routes every server reply to onSucceed or onErrorResult by the tag
 * string given to requestData. A successful login stores the returned user data in LocalBusiness,
 * logs into the IM SDK, posts push-registration parameters and fires seven follow-up requests for
 * friends, groups and settings. Each follow-up reply, success or error, sets its own flag. toMain
 * re-checks all seven flags after each reply and, once they are all set and the progress dialog is
 * still showing, posts message 1 to the handler, which leaves the screen.
 */
package com.dorlavo.beiligong.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.AndroidUtils;
import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.view.beiligong.BeiligongActivity;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.yonyou.sns.im.config.YYIMPreferenceConfig;
import com.yonyou.sns.im.core.YYIMChatManager;
import com.yonyou.sns.im.core.YYIMSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MD5Utils;
import unnamed.PageStack;
import unnamed.bpe;
import unnamed.bza;
import unnamed.bzh;

public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity";

	ProgressDialog progressDialog;
	/**
	 * Read from selfData in onCreate; 0 means open BeiligongActivity after login, and any other
	 * value means just finish back to the caller.
	 */
	int type = 0;
	private CheckBox btn_remember;
	/**
	 * Holds the saved account at index 0 and the saved password at index 1, as read in initView.
	 */
	private String[] loginInfos;
	private EditText et_number;
	private EditText et_password;
	private boolean isLogining = false;
	private String miPushRegID = ""; // 小米推送ID

	/**
	 * Set to 1 once the views are set up and back to 0 in onPause.
	 */
	public static int come = 0;

	/**
	 * Message 0 shows the progress dialog (sent by requestLogin). Message 1 (sent by toMain)
	 * dismisses it and leaves the screen according to type. Message 2 and any other value do
	 * nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.show();
				break;
			case 1:
				progressDialog.dismiss();
				if (type != 0) {
					finish();
				} else {
					Intent intent = new Intent(LoginActivity.this, BeiligongActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 2:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Completion flags for the seven follow-up requests; toMain proceeds only when all of them are
	 * true.
	 */
	private boolean isShetuanOK = false;
	private boolean isGroupOK = false;
	private boolean isFriengsOk = false;
	private boolean isTaolunok = false;
	private boolean isChatStates = false;
	private boolean getGroupStates = false;
	private boolean isSettStatus = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request code 4 matches the RegisterActivity launch in onClick; with result code 5, the
		// "word" extra is copied into the account field.
		if (requestCode == 4 && resultCode == 5) {

			if (data.getStringExtra("word").trim() != null) {

				et_number.setText(data.getStringExtra("word").trim());
			}
		}
	}

	private static String USERID = "";

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("登录中...");
	}

	private void initView() {

		// Fills both fields from stored login info and puts the cursor at the end of each, so an
		// empty saved password gives selection 0.
		loginInfos = LocalBusiness.getLoginInfo(this);

		et_number = (EditText) findViewById(R.id.et_number);
		et_password = (EditText) findViewById(R.id.et_password);

		et_number.setText(loginInfos[0]);
		et_password.setText(loginInfos[1]);

		et_number.setSelection(loginInfos[0].length());
		et_password.setSelection(loginInfos[1].length());

		btn_remember = (CheckBox) findViewById(R.id.btn_remember);
		btn_remember.setChecked(LocalBusiness.getIsRememberPwd(this));

		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_remember_layout).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);

		come = 1;

	}

	/**
	 * Always stores the remember flag and the trimmed account; the trimmed password is stored only
	 * when remembering, otherwise it is overwritten with an empty string.
	 */
	private void isRememberPwd(boolean isRemember) {
		LocalBusiness.saveIsRememberPwd(this, isRemember);
		if (isRemember) {
			LocalBusiness.saveLoginInfo(this, et_number.getText().toString().trim(), et_password.getText().toString()
					.trim());
		} else {
			LocalBusiness.saveLoginInfo(this, et_number.getText().toString().trim(), "");
		}
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	/**
	 * Clears isLogining so that the submit button works again, and hides the dialog if it is still
	 * up.
	 */
	public void onCancel(EBusinessType type, Object tag) {
		super.onCancel(type, tag);
		Toast.makeText(this, "登录取消！", 200).show();
		isLogining = false;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// Ignores repeated taps only while a login is in flight and its dialog is visible.
			if (isLogining && progressDialog.isShowing())
				return;
			requestLogin();
			break;
		case R.id.btn_reset:
			PageStack.open(PageDataKey.findPassword);
			break;
		case R.id.btn_remember_layout:
			btn_remember.setChecked(!btn_remember.isChecked());
			break;
		case R.id.btn_register:

			startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 4);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initProgressDialog();
		initView();
		// Runs after initView; selfData is cleared right after being read, so the value is taken
		// only once.
		type = selfData.getInt("type");

		selfData.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrorResult(EBusinessType type, String resultCode, String errorMsg, Object tag) {

		super.onErrorResult(type, resultCode, errorMsg, tag);

		// An error reply on a follow-up request still sets its flag, so one failed list cannot
		// stop toMain from ever leaving the screen.
		if (tag.equals("GetFriendsList")) {
			isFriengsOk = true;
			toMain();
		} else if (tag.equals("taolunzu")) {
			isTaolunok = true;
			toMain();
		} else if (tag.equals("qun")) {
			isGroupOK = true;
			toMain();
		} else if (tag.equals("shetuan")) {
			isShetuanOK = true;
			toMain();
		} else if (tag.equals("ChatStatus")) {
			isChatStates = true;
			toMain();
		} else if (tag.equals("GroupStatus")) {
			getGroupStates = true;
			toMain();
		} else if (tag.equals("Login")) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			isLogining = false;
			Toast.makeText(this, "登录失败，无法连接到服务器！", 200).show();
		} else if (tag.equals("PushSetting") || tag.equals("PushStatus")) {
			isSettStatus = true;
			toMain();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		// Saves the remember choice and the login fields every time the screen pauses, including
		// when login leaves the screen.
		isRememberPwd(btn_remember.isChecked());
		come = 0;
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void onSucceed(EBusinessType type, boolean resultFromCache, JSONObject response, Object tag) {
		super.onSucceed(type, resultFromCache, response, tag);
		if (response == null) {
			return;
		}

		if (tag.equals("Login")) {
			// A "response" value of 1 means the credentials were accepted; any other value shows
			// the server's "failmsg" text.
			if (response.optInt("response") == 1) {
				JSONObject jobj = response.optJSONObject("personinfo");

				// The user ID and token saved here are read back by requestList and the PushStatus
				// branch, so they must be stored before those requests are built.
				LocalBusiness.isFirstTime = (jobj.optInt("isfirsttime"));

				LocalBusiness.setUserId(jobj.optString("userid"));
				LocalBusiness.setIMId(jobj.optString("imid"));
				LocalBusiness.setUserToken(jobj.optString("token"));
				LocalBusiness.saveUserPic(this, jobj.optString("iconimg"));

				LocalBusiness.saveUserScreenName(this, jobj.optString("username"));

				LocalBusiness.setIMId(jobj.optString("imid"));

				LocalBusiness.isEditable = jobj.optInt("editable") == 0 ? false : true;

				USERID = jobj.optString("userid");

				// Passes the account and password as typed, untrimmed, to the IM login and the
				// push registration; then the seven follow-up requests start.
				loginYYIM(jobj.optString("userid"), et_number.getText().toString(), jobj.optString("username"),
						et_password.getText().toString());
				UpdateMiPushInfo(jobj.optString("userid"), et_number.getText().toString());
				requestList();
				if (LocalBusiness.isOpenLocale()) {
				}
				ImConnect.getInstance().init2();
				isLogining = false;
			} else {
				Toast.makeText(LoginActivity.this, response.optString("failmsg"), 200).show();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} else if (tag.equals("GetFriendsList")) {
			isFriengsOk = true;
			Facade4db.writeFriendList(response.optJSONArray("friendslist"));
			toMain();
		} else if (tag.equals("taolunzu")) {
			isTaolunok = true;
			LocalBusiness.saveTaolun(response.optJSONArray("grouplist"));
			toMain();
		} else if (tag.equals("qun")) {
			isGroupOK = true;
			LocalBusiness.saveQun(response.optJSONArray("grouplist"));
			toMain();
		} else if (tag.equals("shetuan")) {
			isShetuanOK = true;
			LocalBusiness.saveShetuan(response.optJSONArray("grouplist"));
			toMain();
		} else if (tag.equals("ChatStatus")) {
			LocalBusiness.putSettingInfo(LocalBusiness.SETTING_VOICE, response.optInt("voice") == 0 ? false : true,
					this);
			LocalBusiness.putSettingInfo(LocalBusiness.SETTING_VIBRATE, response.optInt("shake") == 0 ? false : true,
					this);
			isChatStates = true;
			toMain();
		} else if (tag.equals("GroupStatus")) {
			JSONArray array = response.optJSONArray("grpsettings");
			if (array != null) {
				Facade4db.saveGroupInfoSwitchList(array);
			}
			getGroupStates = true;
			toMain();
		} else if (tag.equals("PushStatus")) {
			EBusinessType.PushSetting.createModel(this)
					.putReqParam("devicetype", 1)
					.putReqParam("pushtoken", LocalBusiness.getClientId())
					.putReqParam("status", response.optInt("status"))
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("_@isShowLoading", false)
					.requestData("PushSetting");
		} else if (tag.equals("PushSetting")) {
			isSettStatus = true;
			toMain();
		} else if (tag.equals("GetQiuzhuUrl")) {
			LocalBusiness.setHelpUrl(response.optString("url"));
		}
	}

	private void uploadLacale() {
	}

	/**
	 * Sends seven requests; each tag matches a branch in onSucceed and onErrorResult.
	 */
	private void requestList() {
		EBusinessType.GetFriendsList.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.requestData("GetFriendsList");

		// GetGroupList is called twice with different "type" values: type 2 is tagged "qun" and
		// type 1 is tagged "taolunzu". GetAllGroupList below uses type 3 and is tagged "shetuan".
		EBusinessType.GetGroupList.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.putReqParam("type", 2)
				.requestData("qun");

		EBusinessType.GetGroupList.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("type", 1)
				.putReqParam("_@isShowLoading", false)
				.requestData("taolunzu");

		EBusinessType.GetAllGroupList.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("type", 3)
				.putReqParam("_@isShowLoading", false)
				.requestData("shetuan");

		EBusinessType.PushStatus.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("_@isShowLoading", false)
				.requestData("PushStatus");

		EBusinessType.ChatStatus.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.requestData("ChatStatus");

		EBusinessType.GroupStatus.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.requestData("GroupStatus");
	}

	private void requestLogin() {
		if (AndroidUtils.isNetworkAvailable(this)) {
			if (!TextUtils.isEmpty(et_number.getText().toString())
					&& (!TextUtils.isEmpty(et_password.getText().toString()))) {
				// The account is not trimmed, so a leading or trailing space is rejected here; for
				// example, " abc" shows the format error and sends nothing.
				if (et_number.getText().toString().startsWith(" ") || et_number.getText().toString().endsWith(" ")) {
					Toast.makeText(this, "您输入的账号格式错误！", 200).show();
					return;
				}
				isLogining = true;
				handler.sendEmptyMessage(0);
				// The raw password never leaves the device; only its MD5 hash goes in the
				// "password" parameter.
				EBusinessType.Login.createModel(this)
						.putReqParam("account", et_number.getText().toString())
						.putReqParam("password", MD5Utils.md5(et_password.getText().toString()))
						.putReqParam("_@isShowLoading", false)
						.requestData("Login");

			} else
				Toast.makeText(this, "用户名或密码不能为空！", 200).show();
		} else
			Toast.makeText(this, "当前网络不可用！", 200).show();
	}

	private void toMain() {
		// Gated on the dialog still showing, so after the dialog has been dismissed, later calls
		// send no message.
		if (isShetuanOK && isGroupOK && isFriengsOk && isTaolunok && isChatStates && getGroupStates && isSettStatus) {
			if (progressDialog != null && progressDialog.isShowing()) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	private void loginYYIM(final String userId, final String userAccount, final String userNickName,
			final String password) {
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_USERID", userId);
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_ACCOUNT", userAccount);
		// The password is kept in the IM preferences only when the remember box is checked;
		// otherwise an empty string is stored.
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_PASSWORD", btn_remember.isChecked() ? password : "");
		YYIMPreferenceConfig.getInstance().setString("FRONT_LAST_LOGIN_NICKNAME", userNickName);
		// Clears any previous IM session before logging in as the new user.
		YYIMSessionManager.getInstance().clearSession();
		YYIMChatManager.getInstance().getYmSettings().setCustomAppkey("YOUR_APP_KEY");
		YYIMChatManager.getInstance().getYmSettings().setCustomEtpkey("YOUR_ETP_KEY");
		// On IM login success, toMain re-checks the flags and the notification service is started;
		// the error, finish and progress callbacks only call the base class.
		YYIMChatManager.getInstance().login(userId, new ResultCallback() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				toMain();
				startService(new Intent(LoginActivity.this, MsgNotifService.class));
			}

			@Override
			public void onError(String s, ErrorType errorType) {
				super.onError(s, errorType);
			}

			@Override
			public void onFinish(String s) {
				super.onFinish(s);
			}

			@Override
			public void onProgress(String s) {
				super.onProgress(s);
			}
		});
	}

	/**
	 * The reply arrives in onSucceed under tag "GetQiuzhuUrl", where its "url" field is stored
	 * through LocalBusiness.setHelpUrl.
	 */
	final void requestHelpUrl() {
		EBusinessType.GetQiuzhuUrl.createModel(this).requestData("GetQiuzhuUrl");
	}

	private void UpdateMiPushInfo(final String userId, final String userAccount) {
		bpe.b(this, userAccount, null);
		bpe.c(this, userAccount, null);

		String urlStr = UrlConst.getPortUrl() + "AddMiPushParams";
		// Reads the registration ID from the "MiPushFile" preferences under "MiPushRegID",
		// defaulting to an empty string when none has been stored.
		miPushRegID = PreferenceHelper.readString(this, "MiPushFile", "MiPushRegID", "");
		bzh parms = new bzh();
		parms.a("userId", userId);
		parms.a("deviceType", "1");
		parms.a("regId", miPushRegID);
		parms.a("alias", userAccount);
		parms.a("userAccount", userAccount);
		parms.a("tags", "");
		// The account is sent as both the alias and userAccount; the server's reply is not used.
		SIKJHttp.getInstance().post(urlStr, parms, new bza() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
			}
		});
	}
}
