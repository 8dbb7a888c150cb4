package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

public class CropDriveStar extends DriveStar {
	public CropDriveStar(DriveModel m) {
		super(m);
	}
}
