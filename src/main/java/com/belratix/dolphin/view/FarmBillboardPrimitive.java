package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.drive.images.Color;

/**
 * A billboard with a tint that remembers the first offset it was given.
 */
public class FarmBillboardPrimitive extends BillboardPrimitive {
	public Color color;
	private Vertex originalOffset;

	public FarmBillboardPrimitive(DriveStar owner) {
		super(owner);
	}

	@Override
	public void setOffset(Vertex o) {
		if (originalOffset == null) {
			originalOffset = Vertex.make(o);
		}
		super.setOffset(o);
	}

	/**
	 * A copy of the first offset set, which later offsets (such as a bob) move from.
	 */
	public Vertex originalOffset() {
		return Vertex.make(originalOffset);
	}
}
