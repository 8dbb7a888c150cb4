package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Vertex;

public class BillboardPrimitive {
	public BillboardPrimitive(DriveStar owner) {
	}
	public float width;
	public float height;
	public int priority;
	public void setHidden(boolean h) {
	}
	public boolean isHidden() {
		return false;
	}
	public void setLayer(int layer) {
	}
	public void setScale(Vertex s) {
	}
	public void setOffset(Vertex o) {
	}
	public void setPosition(Vertex p) {
	}
	public void setTextureFile(String f) {
	}
	public void dealloc() {
	}
}
