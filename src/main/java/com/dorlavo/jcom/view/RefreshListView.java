package com.dorlavo.jcom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that reloads when it is pulled down at its top, and asks for the next page when it stops
 * at its end while the pages so far came back full.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final TextView header;
	private final TextView footer;
	private final float density;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private int pageCount;
	private boolean refreshing;
	private boolean loading;
	private boolean hasMore;
	/** Where a touch began at the top of the list, or -1 */
	private float downY = -1;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("正在刷新...");
		header.setHeight(0);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	/** Rows of a full page */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setonLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	/** Page is the last page now shown; while all pages came back full, a next one may follow. */
	public void onLoadComplete(int page) {
		loading = false;
		ListAdapter adapter = getAdapter();
		int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
		showMore(page > 0 && rows >= page * pageCount);
	}

	/** Another list is shown: it may have a next page while its rows fill whole pages. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		int rows = adapter == null ? 0 : adapter.getCount();
		showMore(pageCount > 0 && rows > 0 && rows % pageCount == 0);
	}

	private void showMore(boolean more) {
		hasMore = more;
		footer.setText(more ? "上拉加载更多" : "没有更多了");
	}

	public void onRefreshComplete(int page) {
		refreshing = false;
		header.setHeight(0);
		onLoadComplete(page);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// At the top: the first row after the (empty) refresh header starts at the top edge
			boolean atTop = getChildCount() > 0 && getFirstVisiblePosition() <= 1
					&& getChildAt(0).getTop() >= getListPaddingTop();
			downY = atTop ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Pulled down by more than 60 dp from the top
			if (downY >= 0 && ev.getY() - downY > 60 * density && !refreshing && refreshListener != null) {
				refreshing = true;
				header.setHeight((int) (40 * density));
				refreshListener.onRefresh();
			}
			downY = -1;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && hasMore && !loading
				&& !refreshing && loadListener != null) {
			loading = true;
			footer.setText("正在加载...");
			loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
