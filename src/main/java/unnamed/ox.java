package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.dorlavo.beiligong.utils.AndroidUtils;

public class ox {

	/** Whether a network is available. */
	public static boolean a(Context context) {
		return AndroidUtils.isNetworkAvailable(context);
	}

	/** A short toast. */
	public static void a(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A long toast. */
	public static void b(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
