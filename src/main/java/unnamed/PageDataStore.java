package unnamed;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.PageDataKey;

import java.util.EnumMap;

/**
 * The page data of every page, kept until it is cleared.
 */
public class PageDataStore {
	private static final EnumMap<PageDataKey, PageData> datas = new EnumMap<PageDataKey, PageData>(PageDataKey.class);
	private static MyApplication owner;

	public static synchronized PageData get(PageDataKey key) {
		// Page data lives as long as the application that holds it.
		if (owner != MyApplication.getInstance()) {
			owner = MyApplication.getInstance();
			datas.clear();
		}
		PageData data = datas.get(key);
		if (data == null) {
			data = new PageData();
			datas.put(key, data);
		}
		return data;
	}
}
