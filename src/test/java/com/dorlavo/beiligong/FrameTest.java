/*
 * Tests the page framework against the server that AppTest starts. Closing a page clears its page
 * data unless the page keeps it. A second request under the same tag cancels the running one, but
 * a batching request does not. Cancelling the loading dialog cancels the login, so no user id is
 * stored.
 */
package com.dorlavo.beiligong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.EditRegisterInfoActivity;
import com.dorlavo.beiligong.view.LoginActivity;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MD5Utils;
import unnamed.PageDataStore;
import unnamed.PageStack;

/** The rules that every page rests on: page data, closing pages, and requests. */
public class FrameTest extends AppTest {

	/**
	 * Builds a registration request with its loading dialog turned off; the test below checks that
	 * this _@ parameter never reaches the server.
	 */
	private static BaseModel register(Recorder recorder, String mobile) {
		return EBusinessType.UserRegister.createModel(recorder).putReqParam("mobile", mobile)
				.putReqParam("_@isShowLoading", false);
	}

	@Test
	public void closingAPageClearsItsPageDataUnlessThePageKeepsIt() {
		PageDataStore.get(PageDataKey.editRegisterInfoActivity).put("key", "姓名");
		PageDataStore.get(PageDataKey.login).put("type", "1");
		Robolectric.buildActivity(LoginActivity.class).setup();
		PageDataStore.get(PageDataKey.login).put("type", "1");
		EditRegisterInfoActivity edit = Robolectric.buildActivity(EditRegisterInfoActivity.class).setup().get();
		// The first back() closes the top unfinished page, the edit page, and its data must be
		// cleared; the second closes the login page, whose type "1" must survive.
		PageStack.back();
		assertTrue(edit.isFinishing());
		assertTrue(PageDataStore.get(PageDataKey.editRegisterInfoActivity).isEmpty());
		PageStack.back();
		// getInt parses the stored text "1" to 1.
		assertEquals(1, PageDataStore.get(PageDataKey.login).getInt("type"));
	}

	@Test
	public void aLaterRequestReplacesTheRunningOneUnlessBatching() throws Exception {
		final Recorder recorder = new Recorder();
		// Tag a is sent twice, so the first a must be reported cancelled and must come first; the
		// batching b request leaves the first b running, so four events arrive: cancel:a, ok:a and
		// ok:b twice.
		register(recorder, "13900000001").requestData("a");
		register(recorder, "13900000002").requestData("a");
		register(recorder, "13900000003").requestData("b");
		register(recorder, "13900000004").batching().requestData("b");
		waitFor(() -> recorder.events.size() == 4);
		assertEquals("cancel:a", recorder.events.get(0));
		assertTrue(recorder.events.containsAll(Arrays.asList("ok:a", "ok:b")));
		assertEquals(2, Collections.frequency(recorder.events, "ok:b"));
		// The registration stored by the server must lack the _@isShowLoading key, so client-side
		// options are stripped before sending.
		JSONObject sent = server.find("registrations", "mobile", "13900000004");
		assertFalse(sent.has("_@isShowLoading"));
	}

	@Test
	public void cancellingTheLoadingDialogCancelsTheRequest() throws Exception {
		// Empties the user id so the final check shows the cancelled login stored nothing.
		LocalBusiness.setUserId("");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Holding the server's lock keeps its reply back until the cancel has been handled.
		synchronized (server) {
			EBusinessType.Login.createModel(login).putReqParam("account", "zhangsan")
					.putReqParam("password", MD5Utils.md5("123456")).requestData("Login");
			// The latest dialog is the loading dialog of this request, and cancelling it must show
			// the cancel toast.
			ShadowDialog.getLatestDialog().cancel();
			waitFor(() -> "登录取消！".equals(ShadowToast.getTextOfLatestToast()));
		}
		// After the lock is released, waits and idles so any late reply is delivered; the user id
		// must still be empty.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", LocalBusiness.getUserId());
	}
}
