package com.belratix.dolphin.drive;

import android.content.res.Resources;

public class ScreenMetrics {
	/**
	 * The display height in pixels, in the current orientation.
	 */
	public static float orientedHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
