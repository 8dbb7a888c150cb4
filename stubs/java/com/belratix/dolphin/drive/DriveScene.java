package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;

public class DriveScene {
	public boolean drawBorder;
	public DriveCamera getCamera() {
		return null;
	}
	public void setZoomMinByRatio(float r) {
	}
	public void setMaxBoundsModifier(int m) {
	}
	public void setMinBoundsModifier(int m) {
	}
	public CGPoint screenCoordinatesForVertex(Vertex v) {
		return null;
	}
	public void focusCameraOnPoint(Vertex v) {
	}
}
