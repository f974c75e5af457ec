package unnamed;

import android.graphics.Bitmap;

/**
 * Receives an image that oh has loaded.
 */
public interface oi {
	void onResult(Bitmap bitmap, ij result, nh request);
}
