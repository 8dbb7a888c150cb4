package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.Vertex;

public class ModelPrimitive {
	public ModelPrimitive(String objFile) {
	}
	public DriveStar owner;
	public void setPosition(Vertex p) {
	}
	public void setScale(float s) {
	}
	public void setTextureScale(float s) {
	}
	public void setTextureFile(String f) {
	}
	public void setOffset(Vertex o) {
	}
	public void dealloc() {
	}
}
