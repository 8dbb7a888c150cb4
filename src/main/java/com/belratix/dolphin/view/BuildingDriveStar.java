package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

public class BuildingDriveStar extends DriveStar {
	public BuildingDriveStar(DriveModel m) {
		super(m);
	}
}
