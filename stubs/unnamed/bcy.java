package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the obfuscated image loader: hands on to universal-image-loader's ImageLoader.
 */
public class bcy {
	private static final bcy instance = new bcy();

	public static bcy a() {
		return instance;
	}

	public void a(String url, ImageView view, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
