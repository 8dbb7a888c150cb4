package com.belratix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class S8ImageView extends ImageView {
	public S8ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setImageUrl(String url) {
	}
}
