package com.belratix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belratix.app.R;

public class S8ImageView extends ImageView {
	public S8ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No thumbnail art ships with the app, so every url shows the placeholder. */
	public void setImageUrl(String url) {
		setImageResource(R.drawable.animal_thumb_placeholder);
	}
}
