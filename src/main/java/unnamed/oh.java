package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads images into bitmaps through universal-image-loader.
 */
public class oh {
	private static final oh instance = new oh();

	public static oh a() {
		return instance;
	}

	public void a(final String url, final oi callback) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				callback.onResult(bitmap, ij.a, new nh(url));
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason reason) {
				callback.onResult(null, ij.b, new nh(url));
			}
		});
	}
}
