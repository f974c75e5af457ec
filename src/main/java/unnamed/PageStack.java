package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;

/**
 * The stack of open pages.
 */
public class PageStack {
	private static final ArrayList<BaseActivity> pages = new ArrayList<BaseActivity>();
	private static MyApplication owner;

	public static void add(BaseActivity page) {
		// The stack holds the pages of the application that is running.
		if (owner != MyApplication.getInstance()) {
			owner = MyApplication.getInstance();
			pages.clear();
		}
		pages.add(page);
	}

	public static void remove(BaseActivity page) {
		pages.remove(page);
	}

	static BaseActivity top() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			if (!pages.get(i).isFinishing()) {
				return pages.get(i);
			}
		}
		return null;
	}

	/**
	 * Closes the top page, and clears its page data unless it keeps it.
	 */
	public static void back() {
		BaseActivity top = top();
		if (top != null) {
			if (top.isAutoClearDataOnBack() && top.getPageDataKey() != null) {
				PageDataStore.get(top.getPageDataKey()).clear();
			}
			top.finish();
		}
	}

	/**
	 * Opens the key's page from the top one.
	 */
	public static void open(PageDataKey key) {
		Activity top = top();
		top.startActivity(new Intent(top, key.getPageClass()));
	}
}
