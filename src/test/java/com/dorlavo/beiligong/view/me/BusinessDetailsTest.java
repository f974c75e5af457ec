/*
 * Checks that the business detail page fills its texts from the server record chosen by the
 * shangquanid in PageDataStore. It also checks that the call button dials only the digits, plus
 * and star of the shown number. open waits for the latest dialog to close, which marks the load as
 * done. dial taps the call button, requires an ACTION_CALL intent and returns its tel: URI. An
 * unknown id leaves the layout's default texts.
 */
package com.dorlavo.beiligong.view.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PageDataStore;

public class BusinessDetailsTest extends AppTest {

	private BusinessDetailsActivity open(String id) throws Exception {
		PageDataStore.get(PageDataKey.business).put("shangquanid", id);
		BusinessDetailsActivity page = Robolectric.buildActivity(BusinessDetailsActivity.class).setup().get();
		// The page shows a dialog while loading, so this dialog closing means the data is in.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return page;
	}

	private static String text(BusinessDetailsActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String dial(BusinessDetailsActivity page) {
		page.findViewById(R.id.business_topinfo_btn_callphone).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().toString();
	}

	@Test
	public void businessFillsPageAndCallDialsItsDigits() throws Exception {
		BusinessDetailsActivity page = open("s1");
		assertEquals("校友咖啡", text(page, R.id.top_info_name));
		assertEquals("营业时间：9:00-21:00", text(page, R.id.top_info_misc_time));
		assertEquals("地址：中关村南大街5号", text(page, R.id.top_info_misc_address));
		assertEquals("010-1234 5678", text(page, R.id.top_info_mphone));
		assertEquals("校友九折", text(page, R.id.bottom_info_discont));
		assertEquals("校友开办的咖啡馆", text(page, R.id.bottom_into_detail));
		// "010-1234 5678" dials as tel:01012345678: the dash and the space are dropped.
		assertEquals("tel:01012345678", dial(page));
		((TextView) page.findViewById(R.id.top_info_mphone)).setText("+86 (10) 1234-5678 转*2");
		// "+86 (10) 1234-5678 转*2" keeps the plus, the digits and the star, giving
		// tel:+861012345678*2. It also shows the number is read from the view at the moment of the
		// click.
		assertEquals("tel:+861012345678*2", dial(page));
	}

	@Test
	public void unknownBusinessKeepsLayoutDefaults() throws Exception {
		BusinessDetailsActivity page = open("nope");
		assertEquals("", text(page, R.id.top_info_name));
		// The time label keeps its layout prefix with nothing after it.
		assertEquals("营业时间：", text(page, R.id.top_info_misc_time));
		assertEquals("", text(page, R.id.top_info_mphone));
	}
}
