package unnamed;

/**
 * Stand-in for the HTTP library's response callback (obfuscated outside code): a request ends in
 * one of these two calls, made on the main thread.
 */
public class bza {
	public void onSuccess(String content) {
	}

	public void onFailure(int statusCode, String content) {
	}
}
