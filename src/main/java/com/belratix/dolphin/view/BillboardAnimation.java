package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.geometry.Vertex;

public class BillboardAnimation {
	public BillboardAnimation() {
	}
	public long startTime;
	public double interpolate;
	public double duration;
	public boolean repeat;
	public Vertex targetOffset;
	public float targetWidth;
	public float targetHeight;
	public void update() {
	}
	public void startWith(BillboardPrimitive b) {
	}
	public String texture() {
		return null;
	}
	public void start() {
	}
	public void stop() {
	}
}
