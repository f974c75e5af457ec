/*
 * Changes the user's password. The submit button runs `request`, which checks the old, new and
 * confirmation fields in a fixed order and stops at the first failure with a toast. Once all
 * checks pass, it sends a ModifyPasswd request with the token, user id and MD5 hashes of both
 * passwords. `onSucceed` treats response 1 as success: it clears the stored password and sends the
 * user to the login page. Any other reply shows the server's "failmsg".
 */
package com.dorlavo.beiligong.view.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;

import org.json.JSONObject;

import unnamed.MD5Utils;
import unnamed.PageStack;

/**
 * 修改用户密码
 * 
 * @类名称： ChangePwdActivity
 */
public class ChangePwdActivity extends BaseActivity {
	/**
	 * Index 0 is the old password, 1 the new one, and 2 the confirmation; `initView` fills all
	 * three.
	 */
	private EditText[] ets = new EditText[3];
	private static final String TAG = "ChangePwdActivity";

	/**
	 * 判断密码是否合法
	 */
	private boolean check(String cs) {
		// Accepts only ASCII letters and digits, so "abc12!" fails at '!'; an empty string passes
		// because the loop never runs.
		boolean ret = true;

		for (int i = 0; i < cs.length(); i++) {
			char c = cs.charAt(i);
			if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z'))) {
				ret = false;
				break;
			}
		}

		return ret;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.title_btn_left_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.master_center_txt)).setText("密码修改");
		ets[0] = (EditText) findViewById(R.id.ChangePwdOld);
		ets[1] = (EditText) findViewById(R.id.ChangePwdNew1);
		ets[2] = (EditText) findViewById(R.id.ChangePwdNew2);
		findViewById(R.id.FriendNewRegister).setOnClickListener(this);
	}

	/**
	 * 请求服务
	 */
	private void request() {
		// Emptiness is tested on the untrimmed text, so a field of spaces gets past this check.
		// After trimming it becomes "", which the length check below rejects.
		if (!TextUtils.isEmpty(ets[0].getText().toString()) && !TextUtils.isEmpty(ets[1].getText().toString()) && !TextUtils.isEmpty(ets[2].getText().toString())) {

			if (!ets[1].getText().toString().trim().equals(ets[2].getText().toString().trim())) {
				Toast.makeText(this, "两次填写的新密码不一致！", 200).show();
				return;
			}
			// The old password is compared with the confirmation field. By this point that field
			// already equals the trimmed new password.
			if (ets[0].getText().toString().trim().equals(ets[2].getText().toString().trim())) {
				Toast.makeText(this, "新旧密码不能一致！", 200).show();
				return;
			}

			// Only a minimum of 6 characters is enforced here; the character check below limits
			// which characters are allowed, not the length.
			if (ets[1].getText().toString().trim().length() < 6) {
				Toast.makeText(this, "密码太短，至少6个字符!", 200).show();
				return;
			}
			if (!check(ets[1].getText().toString().trim())) {
				Toast.makeText(this, "请输入6-16位字母、数字!", 200).show();
				return;
			}
			// Both passwords go through MD5Utils.md5 before sending. The new value is read from the
			// confirmation field, which equals the new field after trimming.
			EBusinessType.ModifyPasswd.createModel(this).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("newpasswd", MD5Utils.md5(ets[2]

			.getText().toString().trim())).putReqParam("oldpasswd", MD5Utils.md5(ets[0].getText().toString().trim())).requestData();
		} else {
			Toast.makeText(this, "填写信息不能为空！", 200).show();
		}
	}

	/**
	 * 重写监听事件方面， 触发事件
	 * 
	 * @see com.dorlavo.beiligong.view.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.title_btn_left_layout:
			PageStack.back();
			break;
		// 提交修改
		case R.id.FriendNewRegister:
			request();
			break;
		default:
			break;
		}
	}

	/**
	 * 重写OnCrate函数，
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_changepwd);
		initView();
	}

	/**
	 * 重写onSucceed事件
	 */
	@Override
	public void onSucceed(EBusinessType business, boolean isCache, JSONObject content, Object userdata) {
		// The base class handles the reply first, before the result is inspected here.
		super.onSucceed(business, isCache, content, userdata);
		if (content != null) {
			// `optInt` returns 0 when "response" is missing, so such replies take the failure
			// branch.
			if (content.optInt("response") == 1) {
				Toast.makeText(this, "密码修改成功！", 200).show();
				// The saved password is cleared before moving to the login page, so the old
				// credentials are not reused.
				LocalBusiness.clearPwd(this);
				Util.toLoginPage();
			} else {
				Toast.makeText(this, content.optString("failmsg"), 200).show();
			}
		}
	}
}
