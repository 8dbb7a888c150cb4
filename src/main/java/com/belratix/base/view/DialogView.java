package com.belratix.base.view;

import android.content.Context;
import android.widget.FrameLayout;

public class DialogView extends FrameLayout {
	public DialogView(Context context) {
		super(context);
	}
	public void show() {
	}
	public void dismiss() {
	}
	public void refresh() {
	}
}
