package com.belratix.dolphin.drive.geometry;

public class Size {
	public Size(float w, float h) {
	}
}
