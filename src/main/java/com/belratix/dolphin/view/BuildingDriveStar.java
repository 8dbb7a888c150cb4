/*
 * On refresh, draws the board cell's item billboard and its current texture frame through
 * FarmDriveStar.
 */
package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;

public class BuildingDriveStar extends FarmDriveStar {
	public BuildingDriveStar(DriveModel m) {
		super(m);
	}

	@Override
	public void refresh() {
		updateItemBillboard();
	}
}
