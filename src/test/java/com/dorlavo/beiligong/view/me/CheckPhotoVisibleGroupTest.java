/*
 * Checks the page that shows one block per group, each with its own member list, built from the
 * datas array in PageDataStore. Tapping a member stores that member's user id as friendId in the
 * myPhoto page data and opens PhotoListActivity, and the left title button finishes the page. The
 * second test has the adapter reuse block 0's view for group 1, to show that the reused block's
 * member list follows its new group.
 */
package com.dorlavo.beiligong.view.me;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.AppTest;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.PageDataStore;

public class CheckPhotoVisibleGroupTest extends AppTest {
	private CheckPhotoVisibleGroupActivity page;

	private ListView open() throws Exception {
		// Two groups: the first has 1001 and 1002, and the second has only 1003. So the second
		// block holds the single row 王五.
		PageDataStore.get(PageDataKey.checkPhotoVisibleGroup).put("datas", new JSONArray("[{memberlist:[{userid:'1001',username:'张三'},"
				+ "{userid:'1002',username:'李四'}]},{memberlist:[{userid:'1003',username:'王五'}]}]"));
		page = Robolectric.buildActivity(CheckPhotoVisibleGroupActivity.class).setup().get();
		return (ListView) page.findViewById(R.id.check_grouplist_xlisitem);
	}

	private static ListView members(View block) {
		return (ListView) block.findViewById(R.id.xlv_box_motherview);
	}

	@Test
	public void blockPerGroupMemberTapOpensPhotosAndBackCloses() throws Exception {
		ListView groups = open();
		assertEquals(2, groups.getCount());
		ListView second = members(groups.getChildAt(1));
		assertEquals(1, second.getCount());
		View row = second.getChildAt(0);
		assertEquals("王五", ((TextView) row).getText().toString());
		assertEquals("李四", ((TextView) members(groups.getChildAt(0)).getChildAt(1)).getText().toString());
		second.performItemClick(row, 0, 0);
		assertEquals(PhotoListActivity.class.getName(), nextPage(page));
		assertEquals("1003", PageDataStore.get(PageDataKey.myPhoto).getString("friendId"));
		page.findViewById(R.id.title_btn_left_layout).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void recycledBlockTapsMemberOfItsNewGroup() throws Exception {
		ListView groups = open();
		CheckPhotoGroupVisibleAdapter adapter = (CheckPhotoGroupVisibleAdapter) groups.getAdapter();
		// getView(0) builds a block for the first group, and passing it as convertView to
		// getView(1) recycles it. Tapping row 0 must then give 1003, not 1001.
		View block = adapter.getView(1, adapter.getView(0, null, groups), groups);
		members(block).performItemClick(null, 0, 0);
		assertEquals("1003", PageDataStore.get(PageDataKey.myPhoto).getString("friendId"));
	}
}
