/*
 * Checks the home page: its title, a pager of server categories plus a donation page, a bottom bar
 * whose highlight follows the chosen page, and the add-activity button. open keeps the controller
 * for later lifecycle calls and waits until the pager has an adapter, because the categories
 * arrive asynchronously. The swipe test calls onPageScrolled directly to show that the donation
 * web page opens when the third page is scrolled half way. It also shows that a further scroll in
 * the same gesture does not start the donation page again, and that the pager is still on index 2
 * after a pause and resume. Hiding the donation page cuts the pager from four pages to three.
 */
package com.dorlavo.beiligong.view.beiligong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BeiligongActivityTest extends AppTest {

	private ActivityController<BeiligongActivity> controller;

	private BeiligongActivity open() throws Exception {
		controller = Robolectric.buildActivity(BeiligongActivity.class).setup();
		final BeiligongActivity home = controller.get();
		// The adapter's presence is the test's only sign that the loaded categories are in place.
		waitFor(() -> pager(home).getAdapter() != null);
		return home;
	}

	private static ViewPager pager(BeiligongActivity home) {
		return (ViewPager) home.findViewById(R.id.vp_beiligong);
	}

	/** The texts of the pages that the pager holds now: the current one and its neighbour. */
	private static String pages(BeiligongActivity home) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < pager(home).getChildCount(); i++) {
			// Each child is cast to TextView, so every pager page must be a bare TextView for this
			// helper to work.
			texts.append(((TextView) pager(home).getChildAt(i)).getText()).append(' ');
		}
		return texts.toString();
	}

	private static int color(BeiligongActivity home, int id) {
		return ((TextView) home.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void homePageShowsTheServersNewsCategoryAndMovesTheHighlight() throws Exception {
		BeiligongActivity home = open();
		assertEquals("北理工", ((TextView) home.findViewById(R.id.title_text_middle)).getText().toString());
		assertEquals(4, pager(home).getAdapter().getCount());
		assertTrue(pages(home).contains("校友简讯"));
		// The first bottom item carries the USDD21D colour on open. Tapping the third item moves
		// the pager to index 2 and moves the colour with it.
		int selected = home.getResources().getColor(R.color.USDD21D);
		assertEquals(selected, color(home, R.id.tv_bottom_bar_menu1_item));
		home.findViewById(R.id.tv_bottom_bar_menu3_item).performClick();
		assertEquals(2, pager(home).getCurrentItem());
		assertEquals(selected, color(home, R.id.tv_bottom_bar_menu3_item));
		assertNotEquals(selected, color(home, R.id.tv_bottom_bar_menu1_item));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_beiligong_addactivity).getVisibility());
		home.findViewById(R.id.tv_beiligong_addactivity).performClick();
		Intent add = shadowOf(home).getNextStartedActivity();
		assertEquals(AddActivityActivity.class.getName(), add.getComponent().getClassName());
		// The extra action is 0 for this entry; the default of -1 would show that the extra is
		// missing.
		assertEquals(0, add.getIntExtra("action", -1));
	}

	@Test
	public void swipingPastTheActivityPageOpensTheDonationPageAndComesBack() throws Exception {
		BeiligongActivity home = open();
		// At offset 0.2 on page 2 nothing starts, and at 0.5 the donation page opens. At 0.6,
		// still in the same gesture, no second start follows.
		home.onPageScrolled(2, 0.2f, 100);
		assertNull(shadowOf(home).getNextStartedActivity());
		home.onPageScrolled(2, 0.5f, 300);
		assertEquals(DonationWebActivity.class.getName(), nextPage(home));
		home.onPageScrolled(2, 0.6f, 360);
		assertNull(shadowOf(home).getNextStartedActivity());
		// After a pause and resume, which is what returning from the donation page does, the pager
		// is still on index 2 rather than the donation page.
		controller.pause().resume();
		assertEquals(2, pager(home).getCurrentItem());
	}

	@Test
	public void hiddenDonationLeavesThreePages() throws Exception {
		// Writing showdonate as 0 to the local_business preferences before opening hides the
		// donation entry and the pager's fourth page.
		RuntimeEnvironment.getApplication().getSharedPreferences("local_business", Context.MODE_PRIVATE)
				.edit().putInt("showdonate", 0).commit();
		BeiligongActivity home = open();
		assertEquals(3, pager(home).getAdapter().getCount());
		assertEquals(View.GONE, home.findViewById(R.id.rl_beiligong_donation).getVisibility());
	}

	@Test
	public void categoriesComeFromTheCacheWhenTheServerIsGone() throws Exception {
		open();
		// The first open loaded the categories while the server ran; the second open, with the
		// server stopped, still shows them from the cache.
		server.stop();
		assertTrue(pages(open()).contains("校友简讯"));
	}
}
