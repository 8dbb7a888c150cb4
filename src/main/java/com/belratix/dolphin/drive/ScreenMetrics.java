package com.belratix.dolphin.drive;

public class ScreenMetrics {
	public static float orientedHeight() {
		return 0f;
	}
}
