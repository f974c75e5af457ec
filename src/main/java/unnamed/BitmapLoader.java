/*
 * Turns a URL into a bitmap delivered to a BitmapCallback through the shared ImageLoader
 * singleton. On success the callback gets the bitmap with LoadResult.a, and on failure it gets
 * null with LoadResult.b; each call carries a new LoadRequest holding the caller's URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads images into bitmaps through universal-image-loader.
 */
public class BitmapLoader {
	private static final BitmapLoader instance = new BitmapLoader();

	public static BitmapLoader getInstance() {
		return instance;
	}

	public void load(final String url, final BitmapCallback callback) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				// Builds the request from the caller's url rather than the loader's uri, so the
				// callback sees exactly the string it asked for.
				callback.onResult(bitmap, LoadResult.a, new LoadRequest(url));
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				callback.onResult(null, LoadResult.b, new LoadRequest(url));
			}
		});
	}
}
