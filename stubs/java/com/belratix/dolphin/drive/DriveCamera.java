// Stand-in for the OpenGL renderer, which is not rebuilt: it keeps the values the code sets and draws nothing.
package com.belratix.dolphin.drive;

public class DriveCamera {
	public float zoom = 150;
	public float animateToZoom = 150;

	public void setZoom(float z) {
		zoom = z;
	}

	public void setAnimateToZoom(float z) {
		animateToZoom = z;
	}

	/**
	 * 1 at the start zoom of 150.
	 */
	public float zoomFactor() {
		return zoom / 150f;
	}
}
