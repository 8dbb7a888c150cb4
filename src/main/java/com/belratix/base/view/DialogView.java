package com.belratix.base.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.belratix.base.util.ViewUtil;

/**
 * Full-screen overlay over its own activity: subclasses inflate their dialog into it.
 */
public class DialogView extends FrameLayout {
	public DialogView(Context context) {
		super(context);
		// Dims the screen behind and keeps its touches from reaching it.
		setBackgroundColor(0x99000000);
		setClickable(true);
	}

	public void show() {
		ViewUtil.showOverlay(this);
		refresh();
	}

	public void dismiss() {
		ViewUtil.hideOverlay(this);
	}

	/** A click on the view with that id dismisses the dialog. */
	protected void dismissOnClick(int id) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** Hook: fills the dialog when it is shown. */
	public void refresh() {
	}
}
