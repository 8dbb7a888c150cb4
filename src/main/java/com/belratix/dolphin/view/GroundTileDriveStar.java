/*
 * Shows a board cell's item billboard, setting its current frame texture on each refresh.
 */
package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;

public class GroundTileDriveStar extends FarmDriveStar {
	public GroundTileDriveStar(DriveModel m) {
		super(m);
	}

	@Override
	public void refresh() {
		updateItemBillboard();
	}
}
