package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;

/**
 * An item that grows: selfRefresh shows its current frame.
 */
public class CropDriveStar extends FarmDriveStar {
	public CropDriveStar(DriveModel m) {
		super(m);
	}

	@Override
	public void refresh() {
		updateItemBillboard();
	}

	@Override
	public void selfRefresh() {
		updateItemBillboard();
	}
}
