package com.belratix.dolphin.drive.images;

public class Color {
	public Color(int r, int g, int b, int a) {
	}
}
