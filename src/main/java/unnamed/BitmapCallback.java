package unnamed;

import android.graphics.Bitmap;

/**
 * Receives an image that BitmapLoader has loaded.
 */
public interface BitmapCallback {
	void onResult(Bitmap bitmap, LoadResult result, LoadRequest request);
}
