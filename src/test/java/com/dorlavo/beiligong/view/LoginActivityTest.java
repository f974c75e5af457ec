/*
 * Drives LoginActivity in Robolectric against the server that AppTest starts. A good login starts
 * the home page and MsgNotifService and stores the friends and group-switch lists in the local
 * database. A failing push-status request still reaches the home page. Refused or unreachable
 * logins show toasts and stay on the page. Field and network checks refuse before any request. The
 * remember box decides what is saved on pause, and the reset and register buttons open their
 * pages.
 */
package com.dorlavo.beiligong.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.beiligong.BeiligongActivity;
import com.yonyou.sns.im.config.YYIMPreferenceConfig;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class LoginActivityTest extends AppTest {

	/**
	 * Kept so a test can drive later lifecycle steps, such as pause, on the same page.
	 */
	private ActivityController<LoginActivity> controller;

	/**
	 * setup() takes the page through create, start and resume, so its views and listeners exist
	 * before any click.
	 */
	private LoginActivity open() {
		controller = Robolectric.buildActivity(LoginActivity.class).setup();
		return controller.get();
	}

	/**
	 * Fills both fields and clicks submit, so the page's own checks and request path run as for a
	 * user.
	 */
	private static void submit(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.et_number)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_submit).performClick();
	}

	/**
	 * Reads the app's database through Facade4db and joins the first column of every row with
	 * spaces, e.g. rows g1 and g3 give "g1 g3"; no rows give "".
	 */
	private static String column(String sql) {
		Cursor cursor = new Facade4db(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
		StringBuilder values = new StringBuilder();
		while (cursor.moveToNext()) {
			values.append(cursor.getString(0)).append(' ');
		}
		cursor.close();
		return values.toString().trim();
	}

	@Test
	public void loginFetchesAndStoresTheListsThenOpensTheHomePage() throws Exception {
		final LoginActivity login = open();
		submit(login, "zhangsan", "123456");
		// Waits with peek, which leaves the intent in place for nextPage to take.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(BeiligongActivity.class.getName(), nextPage(login));
		assertEquals(MsgNotifService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
		// For zhangsan the server's data must yield one friend and the groups g1 and g3 in the
		// switch table.
		assertEquals("李四", column("SELECT username FROM friends"));
		assertEquals("g1 g3", column("SELECT groupid FROM group_switch ORDER BY groupid"));
	}

	/** A server whose push status request fails. */
	public static class PushStatusDown extends StandInServer {
		public PushStatusDown() throws Exception {
			// Listens on the same port as the normal server, so that server must be stopped before
			// this one is made.
			super(DEFAULT_DATA, new URL(UrlConst.getPortUrl()).getPort());
		}

		@Override
		public JSONObject PushStatus(Map<String, String> p) throws JSONException {
			throw new JSONException("push status down");
		}
	}

	@Test
	public void failedPushStatusStillOpensTheHomePageAndNoUnrememberedPasswordIsKept() throws Exception {
		// Stopping first frees the port, and reassigning the field lets stopServer stop the new
		// server after the test.
		server.stop();
		server = new PushStatusDown();
		final LoginActivity login = open();
		// Toggles the remember box; the final check then expects the IM config's last-login
		// password to be empty.
		login.findViewById(R.id.btn_remember_layout).performClick();
		submit(login, "zhangsan", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(BeiligongActivity.class.getName(), nextPage(login));
		// The IM config keeps its entries in a private values map, so reflection is needed to read
		// FRONT_LAST_LOGIN_PASSWORD.
		Field im = YYIMPreferenceConfig.class.getDeclaredField("values");
		im.setAccessible(true);
		assertEquals("", ((Map<?, ?>) im.get(YYIMPreferenceConfig.getInstance())).get("FRONT_LAST_LOGIN_PASSWORD"));
	}

	@Test
	public void refusedOrUnreachableLoginShowsItsToastAndTheNextSubmitLogsIn() throws Exception {
		final LoginActivity login = open();
		// With the server stopped, the submit cannot connect and must show the connection-failure
		// toast.
		server.stop();
		submit(login, "zhangsan", "123456");
		waitFor(() -> "登录失败，无法连接到服务器！".equals(ShadowToast.getTextOfLatestToast()));
		// startServer makes a fresh server on the same port, replacing the stopped one.
		startServer();
		// A wrong password must be refused by the server with its message toast.
		submit(login, "zhangsan", "wrong");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// getNextStartedActivity gives null when nothing was started, so neither failure left the
		// page.
		assertNull(shadowOf(login).getNextStartedActivity());
		submit(login, "zhangsan", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(BeiligongActivity.class.getName(), nextPage(login));
	}

	@Test
	public void badFieldsAndNoNetworkAreRefusedBeforeAnyRequest() {
		LoginActivity login = open();
		// These checks toast at once, so no waitFor is needed; an empty password is refused first.
		submit(login, "zhangsan", "");
		assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
		// Leading or trailing spaces in the account are refused, not trimmed.
		submit(login, " zhangsan", "123456");
		assertEquals("您输入的账号格式错误！", ShadowToast.getTextOfLatestToast());
		submit(login, "zhangsan ", "123456");
		assertEquals("您输入的账号格式错误！", ShadowToast.getTextOfLatestToast());
		// With no active network, the page must refuse even valid fields before sending.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit(login, "zhangsan", "123456");
		assertEquals("当前网络不可用！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingSavesThePasswordOnlyWhenRemembered() {
		// Saved credentials must fill both fields and check the remember box when the page opens.
		LocalBusiness.saveLoginInfo(RuntimeEnvironment.getApplication(), "lisi", "654321");
		LoginActivity login = open();
		assertEquals("lisi", ((EditText) login.findViewById(R.id.et_number)).getText().toString());
		assertEquals("654321", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
		CheckBox remember = (CheckBox) login.findViewById(R.id.btn_remember);
		assertTrue(remember.isChecked());
		login.findViewById(R.id.btn_remember_layout).performClick();
		assertFalse(remember.isChecked());
		// Pausing is when the page writes its login info: with the box unchecked, the account
		// stays and the password is saved as "".
		controller.pause();
		assertArrayEquals(new String[] { "lisi", "" }, LocalBusiness.getLoginInfo(login));
		assertFalse(LocalBusiness.getIsRememberPwd(login));
	}

	@Test
	public void resetAndRegisterOpenTheirPagesAndARegistrationFillsTheAccount() {
		LoginActivity login = open();
		login.findViewById(R.id.btn_reset).performClick();
		assertEquals(FindPasswordActivity.class.getName(), nextPage(login));
		login.findViewById(R.id.btn_register).performClick();
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		// Delivers the register page's reply, result code 5 with a word extra, which the page must
		// put in the account field.
		shadowOf(login).receiveResult(register, 5, new Intent().putExtra("word", "赵六"));
		assertEquals("赵六", ((EditText) login.findViewById(R.id.et_number)).getText().toString());
	}
}
