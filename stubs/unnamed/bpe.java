package unnamed;

import android.content.Context;

/**
 * Stand-in for the push client (obfuscated outside code, a device service): b unsets the alias and
 * c the account. No push service runs here, so neither has anything to unset.
 */
public class bpe {
	public static void b(Context context, String alias, String category) {
	}

	public static void c(Context context, String account, String category) {
	}
}
