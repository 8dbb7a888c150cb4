package com.belratix.base.util;

import android.view.View;

public class ViewUtil {
	public static boolean showingOverlay(Class<?> viewClass) {
		return false;
	}
	public static void showOverlay(View v) {
	}
	public static void hideOverlay(View v) {
	}
	public static void setProcessing(boolean processing) {
	}
}
