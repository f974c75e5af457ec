/*
 * Exercises the group detail page against a local server that holds groups g1 and g2. The page
 * takes its group id from the qunDetail entry of PageDataStore, so open writes it, rebuilds the
 * activity and waits until the member count text is filled. Tests drive the page through clicks,
 * touch drags on its list, handler messages, a broadcast and lifecycle restarts. They read its
 * package-visible fields (listBean, page_dynamic, page_activity and the adapters) to check paging.
 * Each test keeps its controller so that closePage can tear the page down after the test, or
 * before the next open.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.K;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.common.Constants;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.view.beiligong.AddActivityActivity;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.PageDataStore;

/**
 * The group page against the stand-in server: g1 (lisi member, zhangsan admin, 23 dynamics, 3
 * activities, 2 pinned) and g2 (asks for 姓名 and 学号).
 */
public class QunDetailActivityTest extends AppTest {
	/**
	 * Holds the current page's lifecycle; closePage sets it back to null, so a second call does
	 * nothing.
	 */
	private ActivityController<QunDetailActivity> controller;
	private QunDetailActivity page;

	@After
	public void closePage() {
		// Pausing ends the page's polling thread
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	private void open(String groupId) throws Exception {
		// Closing first means opening g2 after g1 does not leave the first page's polling thread
		// running.
		closePage();
		// Written before the activity is built, since it is the only thing telling the page which
		// group to show.
		PageDataStore.get(PageDataKey.qunDetail).put("groupId", groupId);
		controller = Robolectric.buildActivity(QunDetailActivity.class).setup();
		page = controller.get();
		// The member count comes with the group detail, so a non-empty text means the detail has
		// arrived.
		waitFor(() -> text(R.id.tv_member).length() > 0);
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		page.findViewById(id).performClick();
	}

	private void drag(float fromY, float toY) {
		// Idling first lets pending main-thread work run before the gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		page.tiezi_listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// The ten moves are 100 ms apart and evenly spaced, for example 280, 260, … 100 for a drag
		// from 300 to 100. An upward drag pulls at the list's end, and a drag from 50 to 400 pulls
		// down at its top.
		for (int i = 1; i <= 10; i++) {
			page.tiezi_listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		page.tiezi_listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private void scrollToEnd() {
		// Selecting the second-to-last position brings the end of the list into view, so the
		// upward drag that follows asks for the next page.
		page.tiezi_listView.setSelection(page.tiezi_listView.getCount() - 2);
		drag(300, 100);
	}

	@Test
	public void memberSeesGroupAndComments() throws Exception {
		logIn("lisi", "654321");
		open("g1");
		assertEquals("计算机学院校友会", text(R.id.tv_title));
		assertEquals("计算机学院校友交流", text(R.id.tv_qun_introduce));
		assertEquals("2人", text(R.id.tv_member));
		assertEquals("公开", text(R.id.issecret));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.bt_join).getVisibility());
		GridView grid = (GridView) page.findViewById(R.id.gv_qun_list);
		// A plain member sees three grid cells, against four for the admin in the next test; cell
		// 1 is lisi's display name.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("李四", ((TextView) grid.getAdapter().getView(1, null, grid)).getText());
		final View pinned = page.findViewById(R.id.include2);
		// 20 dynamics is one full first page of the 23 on the server. The activity count and the
		// pinned post's content fill in separately, so all three are awaited together.
		waitFor(() -> page.listBean.size() == 20 && text(R.id.tv_huodong_xiangqin).equals("3")
				&& ((TextView) pinned.findViewById(R.id.tv_content)).getText().length() > 0);
		assertEquals("23", text(R.id.tv_dondai_xiangqin));
		// Message 7 takes one off the activity count
		QunDetailActivity.handler.sendEmptyMessage(7);
		// Idling runs the posted message before the counts are read; only the activity count
		// drops, from 3 to 2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", text(R.id.tv_huodong_xiangqin));
		assertEquals("23", text(R.id.tv_dondai_xiangqin));
		assertEquals("动态", ((TextView) pinned.findViewById(R.id.tv_style)).getText());
		assertEquals("校友会章程", ((TextView) pinned.findViewById(R.id.tv_content)).getText());
		assertEquals(View.GONE, page.findViewById(R.id.include3).getVisibility());
		((ViewGroup) pinned).getChildAt(0).performClick();
		// Tapping the pinned row opens an intent whose data holds the post detail path for dynamic
		// dy1.
		assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains("PostDetail?id=dy1"));

		// Tapping comment on the first dynamic shows the bottom input bar. Sending posts the
		// comment, and the wait watches that dynamic's comment list reach two entries.
		page.dynamicAdapter.getView(0, null, page.tiezi_listView).findViewById(R.id.tv_comment).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bottom).getVisibility());
		((EditText) page.findViewById(R.id.et_discuss)).setText("写得好");
		click(R.id.discuss_send);
		waitFor(() -> page.listBean.get(0).commentlist.length() == 2);
		TextView comments = (TextView) page.dynamicAdapter.getView(0, null, page.tiezi_listView).findViewById(R.id.tv_comments);
		// After the send, the comments line ends with the poster's display name and the text, the
		// bar is hidden again and the input is cleared.
		assertTrue(comments.getText().toString().endsWith("李四：写得好"));
		assertEquals(View.GONE, page.findViewById(R.id.rl_bottom).getVisibility());
		assertEquals("", text(R.id.et_discuss));

		click(R.id.ll_huodong);
		// The list carries header or footer views, so the activities adapter is reached by
		// unwrapping the HeaderViewListAdapter.
		ListAdapter activities = ((HeaderViewListAdapter) page.tiezi_listView.getAdapter()).getWrappedAdapter();
		assertEquals(3, activities.getCount());
		assertEquals("迎新晚会", ((TextView) activities.getView(0, null, page.tiezi_listView).findViewById(android.R.id.text1)).getText());
		// List position 2 resolves to activity a1 here, and its detail opens through the intent's
		// data.
		page.tiezi_listView.performItemClick(null, 2, 0);
		assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains("AtDetail?id=a1"));
		// Back on the dynamics, a tap opens no activity
		click(R.id.ll_dongtai);
		page.tiezi_listView.performItemClick(null, 2, 0);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void adminColumnsMenuChatSmileyAndCamera() throws Exception {
		logIn("zhangsan", "123456");
		open("g1");
		GridView grid = (GridView) page.findViewById(R.id.gv_qun_list);
		// The admin's grid has a fourth cell. Tapping cell 3 switches the grid into a mode where
		// member names gain a "× " prefix. Cell 2 opens the member page, with all member data in
		// the allData extra.
		assertEquals(4, grid.getAdapter().getCount());
		grid.getAdapter().getView(3, null, grid).performClick();
		assertEquals("× 张三", ((TextView) grid.getAdapter().getView(0, null, grid)).getText());
		grid.getAdapter().getView(2, null, grid).performClick();
		Intent all = shadowOf(page).getNextStartedActivity();
		assertEquals(MemberActivity.class.getName(), all.getComponent().getClassName());
		assertTrue(all.getStringExtra("allData").contains("李四"));

		// The title-bar popup's children open these four pages in this order; nextPage takes each
		// start before the next click.
		Class<?>[] pages = { AddDongtaiActivity.class, AddActivityActivity.class, GroupManagerActivity.class, MemberActivity.class };
		for (int i = 0; i < pages.length; i++) {
			click(R.id.iv_title_add);
			((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(i).performClick();
			assertEquals(pages[i].getName(), nextPage(page));
		}
		// The add-dynamic and add-activity pages get the group id through PageDataStore, and group
		// management gets the admin flag there.
		assertEquals("g1", PageDataStore.get(PageDataKey.addDongtai).getString("groupId"));
		assertEquals("g1", PageDataStore.get(PageDataKey.addAction).getString("groupId"));
		assertEquals(Boolean.TRUE, PageDataStore.get(PageDataKey.groupManager).get("isAdmin"));

		click(R.id.iv_title_right);
		// The title's right button opens the group chat, with yy1 as the chat group id for g1.
		assertEquals("yy1", shadowOf(page).getNextStartedActivity().getStringExtra("EXTRA_CHAT_GROUP_ID"));

		// Row 0 must exist before its comment button can be tapped.
		waitFor(() -> page.listBean.size() > 0);
		page.dynamicAdapter.getView(0, null, page.tiezi_listView).findViewById(R.id.tv_comment).performClick();
		// Robolectric's activity reports only the focus that a test sets
		shadowOf(page).setCurrentFocus(page.findViewById(R.id.et_discuss));
		// With et_discuss focused, the smiley button shows lay_bottom. The 100 ms idle lets the
		// panel settle before its grid is read, and picking grid item 3 writes its tag into the
		// input.
		click(R.id.smile);
		assertEquals(View.VISIBLE, page.findViewById(R.id.lay_bottom).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView smileys = (GridView) page.findViewById(R.id.gridView1);
		smileys.performItemClick(null, 3, 3);
		assertEquals("[smile26]", text(R.id.et_discuss));

		// The camera button opens a dialog whose take-image row starts EditImageActivity and
		// stores type 2 in the editImage page data.
		click(R.id.autuo);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.rl_takeimage).performClick();
		assertEquals(EditImageActivity.class.getName(), nextPage(page));
		assertEquals(2, PageDataStore.get(PageDataKey.editImage).getInt(K.data.editImage.type_i));
	}

	@Test
	public void nonMemberJoinsWithAndWithoutVerifyFields() throws Exception {
		logIn("wangwu", "abc123");
		open("g1");
		// For a non-member the join button shows, and the chat button answers with a toast instead
		// of opening the chat.
		assertEquals(View.VISIBLE, page.findViewById(R.id.bt_join).getVisibility());
		click(R.id.iv_title_right);
		assertEquals("你不是群成员，请点击申请加入吧", ShadowToast.getTextOfLatestToast());
		click(R.id.bt_join);
		// g1 asks for no verify fields, so the join goes straight to the server and only the
		// joined toast is awaited.
		waitFor(() -> "已加入该群".equals(ShadowToast.getTextOfLatestToast()));
		// Code 1 reloads the detail when the page comes back
		Constants.IF_REFRESH = 1;
		// Bringing the page back with IF_REFRESH at 1 reloads the detail, which now has 3 members
		// and no join button, and resets the flag to 0.
		controller.pause().stop().restart().resume();
		waitFor(() -> page.findViewById(R.id.bt_join).getVisibility() == View.INVISIBLE);
		assertEquals("3人", text(R.id.tv_member));
		assertEquals(0, Constants.IF_REFRESH);

		// g2 asks for two fields, so joining opens a dialog with one row per field in ll_validate.
		open("g2");
		click(R.id.bt_join);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup fields = (ViewGroup) dialog.findViewById(R.id.ll_validate);
		assertEquals(2, fields.getChildCount());
		((EditText) fields.getChildAt(1).findViewById(R.id.et_validate_params)).setText("123");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

		click(R.id.bt_join);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		fields = (ViewGroup) dialog.findViewById(R.id.ll_validate);
		((EditText) fields.getChildAt(0).findViewById(R.id.et_validate_params)).setText("王五");
		((EditText) fields.getChildAt(1).findViewById(R.id.et_validate_params)).setText("123");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// verifyparams pairs each field name with its value and joins the pairs with a comma: 姓名
		// with 王五, then 学号 with 123.
		assertEquals("姓名王五,学号123", page.verifyparams);
		waitFor(() -> "已加入该群".equals(ShadowToast.getTextOfLatestToast()));
		// The groupbroadcast intent makes the page reload its detail, after which the join button
		// hides; g2 shows 2 members.
		page.sendBroadcast(new Intent("groupbroadcast"));
		waitFor(() -> page.findViewById(R.id.bt_join).getVisibility() == View.INVISIBLE);
		assertEquals("2人", text(R.id.tv_member));
	}

	@Test
	public void joinAndAllMembersBeforeTheDetailArrives() throws Exception {
		logIn("wangwu", "abc123");
		// Set directly, because open would wait for the detail that this test holds back.
		PageDataStore.get(PageDataKey.qunDetail).put("groupId", "g1");
		// Holding the server's lock keeps the detail back
		synchronized (server) {
			controller = Robolectric.buildActivity(QunDetailActivity.class).setup();
			page = controller.get();
			// Both the join and the all-members entry are tapped while the detail is still
			// pending. After the lock is released the member page still opens with full data, and
			// the join still completes.
			click(R.id.bt_join);
			click(R.id.iv_title_add);
			((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(3).performClick();
		}
		// The member page may start only after the lock is released, so the test polls for the
		// start.
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent all = shadowOf(page).getNextStartedActivity();
		assertEquals(MemberActivity.class.getName(), all.getComponent().getClassName());
		assertTrue(all.getStringExtra("allData").contains("李四"));
		waitFor(() -> "已加入该群".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** g1 gets 20 more activities: 23 in all */
	private void addActivities() throws Exception {
		// Appends a4 to a23 to g1's server record. A restarted server comes back with its default
		// data, so this is called again after startServer.
		JSONArray activities = server.find("groups", "groupid", "g1").getJSONArray("activities");
		for (int i = 4; i <= 23; i++) {
			activities.put(new JSONObject().put("Id", "a" + i).put("Title", "活动" + i));
		}
	}

	@Test
	public void dynamicsPageRefreshAndStepBackOnFailure() throws Exception {
		logIn("lisi", "654321");
		addActivities();
		open("g1");
		// Both tabs first load a full page of 20.
		waitFor(() -> page.listBean.size() == 20 && page.qunzuHuodongAdapter.getCount() == 20);
		scrollToEnd();
		// The second page brings the remaining 3. The private mCommentSize list, read by
		// reflection, keeps one entry per dynamic.
		waitFor(() -> page.listBean.size() == 23);
		Field commentSizes = QunDetailActivity.class.getDeclaredField("mCommentSize");
		commentSizes.setAccessible(true);
		assertEquals(23, ((List<?>) commentSizes.get(page)).size());
		// The second page was not full: there is nothing more to load
		scrollToEnd();
		// page_dynamic holds the last page asked for; after the short second page, a further drag
		// at the end leaves it at 2.
		assertEquals(2, page.page_dynamic);
		// Each tab keeps its own next page, and a failed activity page is asked for again
		click(R.id.ll_huodong);
		server.stop();
		scrollToEnd();
		// With the server stopped, the drag raises page_activity to 2 at once, and the failure
		// brings it back to 1.
		assertEquals(2, page.page_activity);
		waitFor(() -> page.page_activity == 1);
		// The restarted server has its default data, so the extra activities are added again; the
		// next drag asks for page 2 again and reaches all 23.
		startServer();
		addActivities();
		scrollToEnd();
		waitFor(() -> page.qunzuHuodongAdapter.getCount() == 23);
		click(R.id.ll_dongtai);
		scrollToEnd();
		// The dynamics counter is still 2, untouched by the activity tab's failure and retry.
		assertEquals(2, page.page_dynamic);
		page.tiezi_listView.setSelection(0);
		// Pulling down from the top refreshes the dynamics, back to 20 rows and page 1.
		drag(50, 400);
		waitFor(() -> page.listBean.size() == 20);
		assertEquals(1, page.page_dynamic);

		// A failed page steps the counter back, so the next load asks for the same page
		server.stop();
		scrollToEnd();
		assertEquals(2, page.page_dynamic);
		waitFor(() -> page.page_dynamic == 1);
		// The server is rebuilt on the port from UrlConst's port URL with DEFAULT_DATA; only
		// dynamics are loaded next, so nothing needs adding.
		server = new StandInServer(StandInServer.DEFAULT_DATA, new URL(UrlConst.getPortUrl()).getPort());
		scrollToEnd();
		waitFor(() -> page.listBean.size() == 23);

		// Code 2 reloads the dynamics from the first page when the page comes back
		Constants.IF_REFRESH = 2;
		controller.pause().stop().restart().resume();
		// Bringing the page back with IF_REFRESH at 2 empties the list down to the first 20 and
		// sets the counter to 1.
		waitFor(() -> page.listBean.size() == 20);
		assertEquals(1, page.page_dynamic);
	}
}
