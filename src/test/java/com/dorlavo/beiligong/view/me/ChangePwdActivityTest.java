/*
 * Tests the change-password page. Local checks refuse bad input with a toast before any request is
 * made. A server round trip refuses a wrong old password and, on success, clears the saved
 * password and opens the login page. submit fills the old, new and repeated new fields and taps
 * the FriendNewRegister button.
 */
package com.dorlavo.beiligong.view.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangePwdActivityTest extends AppTest {
	private ChangePwdActivity page;

	private void submit(String old, String new1, String new2) {
		((EditText) page.findViewById(R.id.ChangePwdOld)).setText(old);
		((EditText) page.findViewById(R.id.ChangePwdNew1)).setText(new1);
		((EditText) page.findViewById(R.id.ChangePwdNew2)).setText(new2);
		page.findViewById(R.id.FriendNewRegister).performClick();
	}

	@Test
	public void changedPasswordLogsInAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both a saved login and an active session are set up, so the test can see a successful
		// change blank the saved password at index 1 of getLoginInfo.
		LocalBusiness.saveLoginInfo(app, "zhangsan", "123456");
		logIn("zhangsan", "123456");
		page = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		submit("111111", "abc456", "abc456");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		submit("123456", "abc456", "abc456");
		waitFor(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", LocalBusiness.getLoginInfo(app)[1]);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logging in with the new password shows the server stored it.
		logIn("zhangsan", "abc456");
	}

	@Test
	public void badPasswordsAreRefusedBeforeSending() {
		page = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// Each row holds old, new, repeat and the expected toast: an empty field, a mismatch, new
		// equal to old, 5 characters, and an underscore outside letters and digits.
		String[][] cases = {
				{ "123456", "", "abc456", "填写信息不能为空！" },
				{ "123456", "abc456", "abc457", "两次填写的新密码不一致！" },
				{ "abc456", "abc456", "abc456", "新旧密码不能一致！" },
				{ "123456", "abc45", "abc45", "密码太短，至少6个字符!" },
				{ "123456", "abc_456", "abc_456", "请输入6-16位字母、数字!" } };
		for (String[] c : cases) {
			submit(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No dialog appears in any case, which fits each input being refused before a request
		// starts.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
