package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

public class DecorationDriveStar extends DriveStar {
	public DecorationDriveStar(DriveModel m) {
		super(m);
	}
}
