package com.belratix.dolphin.drive.geometry;

/**
 * A point on the screen in pixels.
 */
public class CGPoint {
	public float x;
	public float y;

	public static CGPoint make(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}
}
