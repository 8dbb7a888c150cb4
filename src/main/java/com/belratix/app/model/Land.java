package com.belratix.app.model;

import com.belratix.app.view.LandDriveStar;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

/**
 * The ground of a board: grass, fences and the zoo's entrances, drawn by LandDriveStar.
 */
public class Land extends DriveModel {
	@Override
	public DriveStar driveStarInstanceForThisModel() {
		return new LandDriveStar(this);
	}
}
