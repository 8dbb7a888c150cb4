package com.belratix.dolphin.view;

import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

public class FarmDriveStar extends DriveStar {
	public FarmDriveStar(DriveModel m) {
		super(m);
	}
	public Cell cell() {
		return null;
	}
	public StormHashMap itemView() {
		return null;
	}
	public BillboardPrimitive[] billboardList() {
		return null;
	}
}
