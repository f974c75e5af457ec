/*
 * Drives RegisterActivity in Robolectric against the server that AppTest starts. open waits for
 * the department list to load. Helpers type into fields, pick list-dialog rows and scroll the year
 * wheel, and fillValidForm combines them into a complete form that submit sends through the
 * confirm popup. The tests check the sent codes and the name handed back, the server's refusal
 * toast, the order of the field checks, rows that round-trip through the edit page, the back
 * prompt, and how year rows and dialogs fill their years.
 */
package com.dorlavo.beiligong.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.widget.datepicker.DatePicker;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PageDataStore;

public class RegisterActivityTest extends AppTest {

	/**
	 * Kept so a test can pause and resume the same page.
	 */
	private ActivityController<RegisterActivity> controller;
	private RegisterActivity register;

	private void open() throws Exception {
		// Clears the shared department list, so the wait below passes only once this page has
		// loaded it again.
		LocalBusiness.departList = null;
		controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		register = controller.get();
		waitFor(() -> LocalBusiness.departList != null);
	}

	private void type(int id, String text) {
		((TextView) register.findViewById(id)).setText(text);
	}

	/** Picks the row of the list dialog that the view opens. */
	private void pick(int opener, int row) {
		register.findViewById(opener).performClick();
		// The list is found on the latest shown dialog, so the click above must open it first.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sort_dialog_list);
		// The row is passed as both position and id.
		list.performItemClick(null, row, row);
	}

	/** Scrolls the year wheel of the year dialog that the view opens, and confirms. */
	private void pickYear(int opener, int year) {
		register.findViewById(opener).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.date_picker);
		((NumberPicker) picker.getChildAt(0)).setValue(year);
		// setValue alone does not notify the wheel's listener, so onValueChange is called by hand
		// with the previous year as old value, e.g. 2009 to 2010.
		picker.onValueChange((NumberPicker) picker.getChildAt(0), year - 1, year);
		dialog.findViewById(R.id.tv_sure).performClick();
	}

	private void fillValidForm(String mobile) {
		type(R.id.et_name, "赵六");
		register.findViewById(R.id.et_sex).performClick();
		// The sex dialog's item 1 must show 女 and be sent as sex "2".
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		type(R.id.et_mobile, mobile);
		type(R.id.et_mail, "zhao@example.com");
		type(R.id.et_idcardnum, "123456");
		// Education row 1 must show 本科 and be sent as "2"; department row 0 must fill 计算机学院.
		pick(R.id.et_education, 1);
		pick(R.id.choose_department, 0);
		// The start year is picked before the end year, each from its own field's dialog.
		pickYear(R.id.et_starttime, 2010);
		pickYear(R.id.et_endtime, 2014);
		type(R.id.et_studentid, "20100001");
	}

	private void submit() {
		register.findViewById(R.id.btn_next).performClick();
		// Next opens a confirm popup, and its btnD_default button is the click that sends the
		// registration.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnD_default)
				.performClick();
	}

	@Test
	public void validFormIsSentAndReturnsTheName() throws Exception {
		open();
		fillValidForm("13900000009");
		// The form shows text while the server must receive codes, as the last two checks confirm.
		assertEquals("女", ((TextView) register.findViewById(R.id.et_sex)).getText().toString());
		assertEquals("本科", ((TextView) register.findViewById(R.id.et_education)).getText().toString());
		assertEquals("计算机学院", ((EditText) register.findViewById(R.id.et_department)).getText().toString());
		assertEquals("2014", ((TextView) register.findViewById(R.id.et_endtime)).getText().toString());
		submit();
		// Success must finish the page with result code 5 and the name under "word", the reply the
		// login page fills its account from.
		waitFor(() -> register.isFinishing());
		assertEquals(5, shadowOf(register).getResultCode());
		assertEquals("赵六", shadowOf(register).getResultIntent().getStringExtra("word"));
		assertEquals("2", server.find("registrations", "mobile", "13900000009").optString("education"));
		assertEquals("2", server.find("registrations", "mobile", "13900000009").optString("sex"));
	}

	@Test
	public void refusedRegistrationShowsTheServersMessage() throws Exception {
		open();
		// 13800000001 must be refused by the server as already registered, leaving the page open.
		fillValidForm("13800000001");
		submit();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void eachMissingOrBadFieldShowsItsToastInOrder() throws Exception {
		open();
		// Each step fills one more field, clicks next and expects the toast for the first field
		// still wrong, so the steps must follow the page's check order.
		String[][] steps = { { "", "请填写姓名" }, { "name", "请选择性别" }, { "sex", "请填写手机号" },
				{ "mobile:1380000000", "手机号码格式错误" }, { "mobile:13800000009", "请填写邮箱" },
				{ "mail:zhao@", "邮箱格式不正确" }, { "mail:zhao@example.com", "请填写身份证号最后六位" },
				{ "id:12345", "请填写身份证号最后六位" }, { "id:123456", "请选择学历" }, { "education", "请选择或填写学院" },
				{ "department", "请选择入学时间" }, { "start", "请选择毕业时间" }, { "end", "请填写学号" },
				{ "studentid", "名字长度为2-8位中文汉字" } };
		for (String[] step : steps) {
			String field = step[0].split(":")[0];
			// "mobile:1380000000" splits to field mobile and value 1380000000, ten digits, which
			// is refused; a step without a colon gets "".
			String value = step[0].contains(":") ? step[0].split(":")[1] : "";
			// A one-character name passes the presence check but fails the final length check,
			// which is why the last step expects the 2-8 character name message.
			if (field.equals("name")) type(R.id.et_name, "赵");
			if (field.equals("sex")) type(R.id.et_sex, "男");
			if (field.equals("mobile")) type(R.id.et_mobile, value);
			if (field.equals("mail")) type(R.id.et_mail, value);
			if (field.equals("id")) type(R.id.et_idcardnum, value);
			if (field.equals("education")) type(R.id.et_education, "本科");
			if (field.equals("department")) type(R.id.et_department, "机电学院");
			if (field.equals("start")) type(R.id.et_starttime, "2010");
			if (field.equals("end")) type(R.id.et_endtime, "2014");
			if (field.equals("studentid")) type(R.id.et_studentid, "1");
			register.findViewById(R.id.btn_next).performClick();
			// step[0] is the assertion message, so a failure names its step.
			assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
		}
		// No popup means next never got past the checks.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void listRowsComeBackFromTheEditPageAndBackAsksBeforeLeaving() throws Exception {
		open();
		// In the page's row list, row 2 must be the 手机 row.
		ListView rows = (ListView) register.findViewById(R.id.mlv);
		rows.performItemClick(null, 2, 2);
		// Clicking a row hands its label to the edit page through page data under "key".
		assertEquals("手机", PageDataStore.get(PageDataKey.editRegisterInfoActivity).getString("key"));
		// Robolectric only records started activities, so the edit page is built by hand.
		EditRegisterInfoActivity edit = Robolectric.buildActivity(EditRegisterInfoActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.et_feedback_content)).setText("13911112222");
		// Clicking the title action must close the edit page.
		edit.findViewById(R.id.title_desc_tv).performClick();
		assertTrue(edit.isFinishing());
		// Pause then resume lets the page pick up the edited value into values under the row's
		// label.
		controller.pause().resume();
		assertEquals("13911112222", register.values.get("手机"));

		// Back must open a confirm dialog rather than leave; its negative button must finish the
		// page.
		register.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles so anything posted by the click runs before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(register.isFinishing());
	}

	@Test
	public void yearRowsAndDialogsFillTheirOwnYear() throws Exception {
		open();
		ListView rows = (ListView) register.findViewById(R.id.mlv);
		// Row 9 must refuse until a start year exists.
		rows.performItemClick(null, 9, 9);
		assertEquals("请先填写入学时间", ShadowToast.getTextOfLatestToast());
		// Row 8 opens a platform DatePickerDialog, of which only the year is stored, e.g. "2010"
		// from 2010, month 8 (zero-based), day 1.
		rows.performItemClick(null, 8, 8);
		DatePickerDialog years = (DatePickerDialog) ShadowDialog.getLatestDialog();
		years.updateDate(2010, 8, 1);
		years.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2010", register.values.get("入学时间"));
		// Choosing the start year must leave the 班级 value unset; row 7 opens the edit page for it
		// instead.
		assertNull(register.values.get("班级"));
		rows.performItemClick(null, 7, 7);
		assertEquals("班级", PageDataStore.get(PageDataKey.editRegisterInfoActivity).getString("key"));
		// An end-year dialog confirmed as it opens takes the year that it shows
		pickYear(R.id.et_starttime, 2010);
		register.findViewById(R.id.et_endtime).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// The expected text is the current calendar year, read when the check runs.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "", ((TextView) register.findViewById(R.id.et_endtime)).getText().toString());
	}
}
