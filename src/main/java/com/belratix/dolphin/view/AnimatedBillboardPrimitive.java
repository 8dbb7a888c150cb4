package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveStar;

public class AnimatedBillboardPrimitive extends BillboardPrimitive {
	public AnimatedBillboardPrimitive(DriveStar owner) {
		super(owner);
	}
	public void animate(BillboardAnimation a) {
	}
	public BillboardAnimation getAnimation() {
		return null;
	}
	public void setAnimation(BillboardAnimation a) {
	}
}
