package com.belratix.dolphin.drive;

public class DriveCamera {
	public void setZoom(float z) {
	}
	public void setAnimateToZoom(float z) {
	}
	public float zoomFactor() {
		return 0f;
	}
}
