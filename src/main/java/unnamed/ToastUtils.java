/*
 * Shows text in an Android toast for the platform's short or long duration, making a new toast on
 * each call.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/** A short toast. */
	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A long toast. */
	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
