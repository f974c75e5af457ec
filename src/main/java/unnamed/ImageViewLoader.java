/*
 * Shows a URL's image in an ImageView through the shared ImageLoader, with the fallback resource
 * used both when loading fails and when the URL is empty, and with results cached in memory.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from a URL in an ImageView, with a fallback image.
 */
public class ImageViewLoader {
	private int fallback;

	public ImageViewLoader(Context context) {
	}

	public void setFallback(int resId) {
		fallback = resId;
	}

	/**
	 * The options are rebuilt on every call, so the fallback used is whichever setFallback stored
	 * last.
	 */
	public void display(String url, ImageView view) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(fallback)
				.showImageForEmptyUri(fallback).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
