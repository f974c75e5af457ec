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
public class nv {
	private static final ArrayList<BaseActivity> pages = new ArrayList<BaseActivity>();
	private static MyApplication owner;

	public static void a(BaseActivity page) {
		// The stack holds the pages of the application that is running.
		if (owner != MyApplication.getInstance()) {
			owner = MyApplication.getInstance();
			pages.clear();
		}
		pages.add(page);
	}

	public static void b(BaseActivity page) {
		pages.remove(page);
	}

	static BaseActivity b() {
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
	public static void a() {
		BaseActivity top = b();
		if (top != null) {
			if (top.isAutoClearDataOnBack() && top.getPageDataKey() != null) {
				nu.a(top.getPageDataKey()).clear();
			}
			top.finish();
		}
	}

	/**
	 * Opens the key's page from the top one.
	 */
	public static void c(PageDataKey key) {
		Activity top = b();
		top.startActivity(new Intent(top, key.getPageClass()));
	}
}
