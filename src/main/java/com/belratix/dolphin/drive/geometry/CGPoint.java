package com.belratix.dolphin.drive.geometry;

public class CGPoint {
	public float x;
	public float y;
}
