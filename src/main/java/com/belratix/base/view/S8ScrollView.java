package com.belratix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class S8ScrollView extends FrameLayout {
	public S8ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void scrollToPage(int page, boolean animated) {
	}

	public static enum FillingOrder {
		RowFirst
	}
}
