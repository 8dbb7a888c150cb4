package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveModel;

public class MultiPhaseItemDriveStar extends FarmDriveStar {
	public MultiPhaseItemDriveStar(DriveModel m) {
		super(m);
	}
	public BillboardPrimitive statusBillboard() {
		return null;
	}
	public boolean checkIsInPreparation() {
		return false;
	}
	public boolean checkCanHarvest() {
		return false;
	}
	public boolean showStatus() {
		return false;
	}
}
