package com.dorlavo.beiligong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.view.GuideActivity;
import com.dorlavo.beiligong.view.SaplashPageActivity;
import com.dorlavo.beiligong.view.beiligong.BeiligongActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SmokeTest extends AppTest {
	@Test
	public void firstLaunchShowsGuide() throws Exception {
		SaplashPageActivity splash = Robolectric.buildActivity(SaplashPageActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedAccountLogsIn() throws Exception {
		Constants.IS_FIRSTLOG = false;
		LocalBusiness.saveLoginInfo(RuntimeEnvironment.getApplication(), "zhangsan", "123456");
		final SaplashPageActivity splash = Robolectric.buildActivity(SaplashPageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(BeiligongActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(BeiligongActivity.class).setup();
	}
}
