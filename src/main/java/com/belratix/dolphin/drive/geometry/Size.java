/*
 * Holds a width and a height; both public fields stay mutable.
 */
package com.belratix.dolphin.drive.geometry;

public class Size {
	public float width;
	public float height;

	public Size(float w, float h) {
		width = w;
		height = h;
	}
}
