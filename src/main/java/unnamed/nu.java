package unnamed;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;

import java.util.EnumMap;

/**
 * The page data of every page, kept until it is cleared.
 */
public class nu {
	private static final EnumMap<PageDataKey, ny> datas = new EnumMap<PageDataKey, ny>(PageDataKey.class);
	private static MyApplication owner;

	public static synchronized ny a(PageDataKey key) {
		// Page data lives as long as the application that holds it.
		if (owner != MyApplication.getInstance()) {
			owner = MyApplication.getInstance();
			datas.clear();
		}
		ny data = datas.get(key);
		if (data == null) {
			data = new ny();
			datas.put(key, data);
		}
		return data;
	}
}
