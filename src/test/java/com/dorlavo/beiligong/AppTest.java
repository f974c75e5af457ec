package com.dorlavo.beiligong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import unnamed.MD5Utils;

/**
 * Runs each test against a fresh stand-in server at the app's server address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(StandInServer.DEFAULT_DATA, new URL(UrlConst.getPortUrl()).getPort());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Replies still on their way reach this test's pages, not the next test's.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Records what a request's callback is told. */
	protected static class Recorder implements BaseModel.Callback {
		public final List<String> events = new ArrayList<String>();
		public JSONObject data;

		public void onSucceed(EBusinessType type, boolean fromCache, JSONObject data, Object tag) {
			events.add("ok:" + tag);
			this.data = data;
		}

		public void onErrorResult(EBusinessType type, String code, String msg, Object tag) {
			events.add("error:" + tag + ":" + code);
		}

		public void onCancel(EBusinessType type, Object tag) {
			events.add("cancel:" + tag);
		}
	}

	/** Logs in with the Login request that the login page sends, so the server knows the caller. */
	protected static void logIn(String account, String password) throws Exception {
		final Recorder login = new Recorder();
		EBusinessType.Login.createModel(login).putReqParam("account", account).putReqParam("password", MD5Utils.md5(password))
				.putReqParam("_@isShowLoading", false).requestData();
		waitFor(() -> login.data != null);
		LocalBusiness.setUserId(login.data.getJSONObject("personinfo").getString("userid"));
		LocalBusiness.setUserToken(login.data.getJSONObject("personinfo").getString("token"));
	}

	/** The class name of the next page that the page started. */
	protected static String nextPage(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Runs the main looper until the condition holds, as the app's replies arrive. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
