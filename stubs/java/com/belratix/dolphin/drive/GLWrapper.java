package com.belratix.dolphin.drive;

public class GLWrapper {
	public static void SetClearColor(int r, int g, int b) {
	}
}
