package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.drive.images.Color;

public class FarmBillboardPrimitive extends BillboardPrimitive {
	public FarmBillboardPrimitive(DriveStar owner) {
		super(owner);
	}
	public Color color;
	public Vertex originalOffset() {
		return null;
	}
}
