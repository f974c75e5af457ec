/*
 * Drives the splash page through its three exits under Robolectric: the guide on a first launch,
 * the home page after a saved account logs in, and the login page when no password is saved or the
 * login is refused. launch clears the first-launch flag, stores the account and password, builds
 * the splash, advances the main looper by three seconds and then polls until an activity start is
 * recorded. Each test then reads the splash's next page with nextPage. Login results are checked
 * against the server's user records and the latest toast.
 */
package com.dorlavo.beiligong.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.view.beiligong.BeiligongActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SaplashPageActivityTest extends AppTest {

	/** Starts the app with the saved account and runs it until the splash opens its next page. */
	private SaplashPageActivity launch(String account, String password) throws Exception {
		// Clearing the flag keeps the splash off the guide path, which the first test reaches by
		// building the splash without this helper.
		Constants.IS_FIRSTLOG = false;
		LocalBusiness.saveLoginInfo(RuntimeEnvironment.getApplication(), account, password);
		final SaplashPageActivity splash = Robolectric.buildActivity(SaplashPageActivity.class).setup().get();
		// Advancing the looper's clock lets posts due within three seconds run, and the wait below
		// covers work that finishes later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// peekNextStartedActivity leaves the intent in place, so nextPage can still read it
		// afterwards.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return splash;
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseButtonEndsIt() {
		SaplashPageActivity splash = Robolectric.buildActivity(SaplashPageActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), nextPage(splash));
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_guide_start).performClick();
		assertEquals(LoginActivity.class.getName(), nextPage(guide));
		// Pressing the guide's start button clears both the in-memory flag and the stored
		// first-launch state.
		assertFalse(Constants.IS_FIRSTLOG);
		assertFalse(LocalBusiness.isFirstLaunch(guide));
	}

	@Test
	public void savedAccountLogsInAndOpensTheHomePage() throws Exception {
		SaplashPageActivity splash = launch("zhangsan", "123456");
		assertEquals(BeiligongActivity.class.getName(), nextPage(splash));
		// The saved login resolves to user id 1001, and that user's server record then carries a
		// push token and has zhangsan as its alias.
		assertEquals("1001", LocalBusiness.getUserId());
		assertTrue(server.find("users", "userid", "1001").has("pushtoken"));
		assertEquals("zhangsan", server.find("users", "userid", "1001").optString("alias"));
	}

	@Test
	public void withoutSavedPasswordOrWithARefusedLoginTheLoginPageOpens() throws Exception {
		// An empty saved password is enough to land on the login page; no toast is checked for
		// this case.
		assertEquals(LoginActivity.class.getName(), nextPage(launch("zhangsan", "")));
		// The IM refuses an account without a user id
		server.find("users", "account", "zhangsan").put("userid", "");
		assertEquals(LoginActivity.class.getName(), nextPage(launch("zhangsan", "123456")));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextPage(launch("zhangsan", "wrong")));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the network failure gives the same toast as the IM refusal,
		// while a wrong password gives its own.
		server.stop();
		assertEquals(LoginActivity.class.getName(), nextPage(launch("zhangsan", "123456")));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}
}
