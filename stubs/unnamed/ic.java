package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for an obfuscated outside listener type: a ViewPager page listener.
 */
public interface ic extends ViewPager.OnPageChangeListener {
}
