/*
 * Stores four tint channels, set by the constructor in r, g, b, a order.
 */
package com.belratix.dolphin.drive.images;

/**
 * A billboard's tint, 0..255 per channel.
 */
public class Color {
	public int r;
	public int g;
	public int b;
	public int a;

	public Color(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
