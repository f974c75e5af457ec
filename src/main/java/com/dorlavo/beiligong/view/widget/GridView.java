package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that shows all its rows, at the width set on it, inside a scrolling parent.
 */
public class GridView extends android.widget.GridView {

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width set on the grid holds even where a horizontal scrolling parent leaves it open
		int width = getLayoutParams() == null ? 0 : getLayoutParams().width;
		super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
