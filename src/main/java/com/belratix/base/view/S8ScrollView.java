package com.belratix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * Horizontal pager of item views: each page holds columns x rows cells, pages sit side by side.
 */
public class S8ScrollView extends HorizontalScrollView {
	/** RowFirst fills a page row by row, ColumnFirst column by column. */
	public static enum FillingOrder {
		RowFirst, ColumnFirst
	}

	protected FrameLayout content;
	protected int pageWidth;
	protected int numberOfPages;
	/** Page last asked for by scrollToPage, -1 when none; applied and cleared in the next onLayout. */
	protected int pendingPage = -1;

	public S8ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new FrameLayout(context);
		addView(content);
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Replaces the item views. Sizes are in pixels; every page starts with paddingLeft.
	 */
	public void setItemViews(List<? extends View> views, int itemWidth, int itemHeight, int columns, int rows, int paddingLeft, FillingOrder order) {
		content.removeAllViews();
		int perPage = columns * rows;
		pageWidth = paddingLeft + columns * itemWidth;
		numberOfPages = Math.max(1, (views.size() + perPage - 1) / perPage);
		for (int i = 0; i < views.size(); i++) {
			int page = i / perPage;
			int slot = i % perPage;
			int column = (order == FillingOrder.RowFirst) ? slot % columns : slot / rows;
			int row = (order == FillingOrder.RowFirst) ? slot / columns : slot % rows;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
			lp.leftMargin = page * pageWidth + paddingLeft + column * itemWidth;
			lp.topMargin = row * itemHeight;
			content.addView(views.get(i), lp);
		}
		content.setMinimumWidth(numberOfPages * pageWidth);
	}

	public void scrollToPage(int page, boolean animated) {
		pendingPage = page;
		if (animated) {
			smoothScrollTo(page * pageWidth, 0);
		} else {
			scrollTo(page * pageWidth, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingPage >= 0) {
			scrollTo(pendingPage * pageWidth, 0);
			pendingPage = -1;
		}
	}

	public int getCurrentPage() {
		return (pendingPage >= 0) ? pendingPage : (pageWidth == 0 ? 0 : (getScrollX() + pageWidth / 2) / pageWidth);
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}
}
