package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

public class GroundTileDriveStar extends DriveStar {
	public GroundTileDriveStar(DriveModel m) {
		super(m);
	}
}
