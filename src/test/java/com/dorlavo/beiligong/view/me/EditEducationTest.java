/*
 * Tests the education record editor and the free-text input page it opens. open clears the cached
 * department list and writes record e1 with its editable flag into PageDataStore, or writes no
 * record when editable is -1. It also stores fromtype and builds the page. pick taps a picker
 * arrow, waits for the dialog's search list and clicks the row with the given text. With fromtype
 * 0 a save reaches the server's edurecords for user 1001; with fromtype 1 the record goes into the
 * register page's data instead. Other tests cover year pickers, the read-only view, a typed-in
 * college, input checks and recycled adapter rows.
 */
package com.dorlavo.beiligong.view.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PageDataStore;

public class EditEducationTest extends AppTest {
	/**
	 * The year pickers are built from the current year, so expected rows are worked out from it.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
	private ActivityController<EditEducationInfoActivity> controller;
	private EditEducationInfoActivity page;

	/** Opens the education page on zhangsan's record e1 as page data; editable -1: no record. */
	private void open(int editable, int fromtype) throws Exception {
		// Clearing the static list means no department list cached by an earlier test is reused.
		LocalBusiness.departList = null;
		if (editable >= 0) {
			PageDataStore.get(PageDataKey.editEducationInfoActivity).put("data", new JSONObject("{edurecordid:'e1',education:2,departmentid:'d1',"
					+ "departmentname:'计算机学院',majorname:'软件工程',classname:'1班',starttime:'2008',endtime:'2012',schoolid:'20080001'}")
					.put("editable", editable));
		}
		PageDataStore.get(PageDataKey.editEducationInfoActivity).put("fromtype", fromtype);
		controller = Robolectric.buildActivity(EditEducationInfoActivity.class).setup();
		page = controller.get();
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Opens a picker with its arrow and picks the named row; the list must hold it. */
	private void pick(int arrow, final String row) throws Exception {
		page.findViewById(arrow).performClick();
		// The dialog and its list may appear only after a load, so the wait checks all three
		// conditions.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_search) != null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_search);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched with equals on the list item, so the items must be the display
			// strings.
			if (row.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail(row + " not offered");
	}

	private JSONObject storedRecord() throws Exception {
		return server.find("users", "userid", "1001").getJSONArray("edurecords").getJSONObject(0);
	}

	@Test
	public void pickedRecordIsSubmitted() throws Exception {
		logIn("zhangsan", "123456");
		open(1, 0);
		// Education 2 shows as 本科, and picking 硕士研究生 later stores education 3.
		assertEquals("本科", text(R.id.tv_xueli));
		assertEquals("计算机学院", text(R.id.et_xueyuan));
		assertEquals("20080001", text(R.id.et_xuehao));
		pick(R.id.iv_xueli, "硕士研究生");
		pick(R.id.iv_xueyuan, "机电学院");
		((EditText) page.findViewById(R.id.et_zhuanye)).setText("车辆工程");
		((EditText) page.findViewById(R.id.et_banji)).setText("2班");
		// Choosing 至今 as the start stores the current year as starttime, and the end-year picker
		// then offers YEAR + 3 among its rows.
		pick(R.id.iv_ruxueshijian, "至今");
		pick(R.id.iv_biyeshijian, (YEAR + 3) + "");
		page.findViewById(R.id.tv_right).performClick();
		// The confirm dialog's negative button is the one that submits, and the page finishes once
		// the save is done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> page.isFinishing());
		JSONObject record = storedRecord();
		assertEquals("3", record.getString("education"));
		assertEquals("机电学院", record.getString("departmentname"));
		assertEquals("车辆工程", record.getString("majorname"));
		assertEquals(YEAR + "", record.getString("starttime"));
		assertEquals((YEAR + 3) + "", record.getString("endtime"));
	}

	@Test
	public void yearsFollowTheStartYear() throws Exception {
		// With no record, the end-year arrow gives a toast instead of a picker until a start year
		// is chosen.
		open(-1, 0);
		page.findViewById(R.id.iv_biyeshijian).performClick();
		assertEquals("请先选择入学时间！", ShadowToast.getTextOfLatestToast());
		pick(R.id.iv_ruxueshijian, "1976");
		pick(R.id.iv_biyeshijian, "1977");
		ListView years = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_search);
		// Start 1976 gives ten end years, 1977 to 1986, running from the start plus one to the
		// start plus ten.
		assertEquals(10, years.getCount());
		assertEquals("1986", years.getItemAtPosition(9));
		assertEquals("1977", text(R.id.tv_biyeshijian));
	}

	@Test
	public void emptyFieldAsksToFillIn() throws Exception {
		open(-1, 0);
		page.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写完整！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void registerGetsTheRecord() throws Exception {
		// fromtype 1 hands the record to the register page's data, with education still the number
		// 2, and finishes without a dialog.
		open(1, 1);
		page.findViewById(R.id.tv_right).performClick();
		JSONObject record = PageDataStore.get(PageDataKey.registerActivity).getJSONObject("data");
		assertEquals(2, record.getInt("education"));
		assertEquals("软件工程", record.getString("majorname"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void readOnlyRecordShowsTextAndLeavesAtOnce() throws Exception {
		// An activity created first checks that back finishes only the editor.
		ChangePwdActivity below = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		open(0, 0);
		assertEquals(View.GONE, page.findViewById(R.id.tv_right).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.et_xueyuan).getVisibility());
		// Read-only: the save button and edit fields are gone, the arrows are invisible but keep
		// their space, and the college shows in tv_xueyuan.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_xueli).getVisibility());
		assertEquals("计算机学院", text(R.id.tv_xueyuan));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		assertFalse(below.isFinishing());
	}

	@Test
	public void otherCollegeIsTypedIn() throws Exception {
		open(1, 0);
		// 其他学院 opens the input page instead of setting a college. Pausing, then resuming after the
		// input page finishes, brings back the typed name and a cleared major.
		pick(R.id.iv_xueyuan, "其他学院");
		assertEquals(EditEducationInputActivity.class.getName(), nextPage(page));
		controller.pause();
		EditEducationInputActivity input = Robolectric.buildActivity(EditEducationInputActivity.class).setup().get();
		((EditText) input.findViewById(R.id.et_feedback_content)).getText().append("北京某学院");
		input.findViewById(R.id.title_desc_tv).performClick();
		assertTrue(input.isFinishing());
		controller.resume();
		assertEquals("北京某学院", text(R.id.et_xueyuan));
		assertEquals("", text(R.id.et_zhuanye));
	}

	@Test
	public void emptyOrNonNumericInputIsRefused() throws Exception {
		// The input page reads key and content from its own PageDataStore entry. For 学号 the
		// content must be all digits, and a refused value is not written to the editor's data.
		PageDataStore.get(PageDataKey.editEducationInputActivity).put("key", "学号");
		PageDataStore.get(PageDataKey.editEducationInputActivity).put("content", "2008ab");
		EditEducationInputActivity input = Robolectric.buildActivity(EditEducationInputActivity.class).setup().get();
		input.findViewById(R.id.title_desc_tv).performClick();
		assertEquals("请输入纯数字的学号！", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());
		assertFalse(PageDataStore.get(PageDataKey.editEducationInfoActivity).containsKey("学号"));
		// A new input page built with key 院系 is refused with the empty-content toast.
		PageDataStore.get(PageDataKey.editEducationInputActivity).put("key", "院系");
		input = Robolectric.buildActivity(EditEducationInputActivity.class).setup().get();
		input.findViewById(R.id.title_desc_tv).performClick();
		assertEquals("提交内容不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recycledRowShowsItsOwnText() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("入学时间", "2008");
		EditEducationInfoAdapter adapter = new EditEducationInfoAdapter(new String[] { "学历", "院系", "专业", "班级", "入学时间" },
				LayoutInflater.from(RuntimeEnvironment.getApplication()), values, true, RuntimeEnvironment.getApplication(), null);
		// Row 1, 院系, is built and then recycled for row 4, 入学时间. The recycled row must hide the
		// edit text and show 2008 from values in its text view.
		View row = adapter.getView(4, adapter.getView(1, null, null), null);
		assertEquals(View.GONE, row.findViewById(R.id.et_editeduinfo_detail_text).getVisibility());
		TextView text = (TextView) row.findViewById(R.id.tv_editeduinfo_detail_text);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("2008", text.getText().toString());
	}
}
