package com.belratix.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belratix.dolphin.AppBase;

/**
 * Overlays live in an activity's content frame, above its own views.
 */
public class ViewUtil {
	private static View processingView;

	private static ViewGroup contentFrame() {
		return AppBase.instance().currentActivity().findViewById(android.R.id.content);
	}

	public static boolean showingOverlay(Class<?> viewClass) {
		ViewGroup frame = contentFrame();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (viewClass.isInstance(frame.getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the view over its own activity, or over the current one when it was made with another
	 * context.
	 */
	public static void showOverlay(View v) {
		ViewGroup frame = v.getContext() instanceof Activity
				? (ViewGroup) ((Activity) v.getContext()).findViewById(android.R.id.content) : contentFrame();
		frame.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Removes the view from wherever it is shown; a view not shown is left alone. */
	public static void hideOverlay(View v) {
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
	}

	/** Shows or hides a "..." overlay that blocks touches while a request runs. */
	public static void setProcessing(boolean processing) {
		if (processing && processingView == null) {
			TextView label = new TextView(AppBase.instance().currentActivity());
			label.setText("...");
			label.setTextSize(40);
			label.setTextColor(Color.WHITE);
			label.setGravity(Gravity.CENTER);
			label.setBackgroundColor(0x99000000);
			label.setClickable(true);
			processingView = label;
			showOverlay(label);
		} else if (!processing && processingView != null) {
			hideOverlay(processingView);
			processingView = null;
		}
	}
}
