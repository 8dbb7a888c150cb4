package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

public class ConfirmDriveStarBase extends DriveStar {
	public ConfirmDriveStarBase(DriveModel m) {
		super(m);
	}
	public int getAttachedCategory() {
		return 0;
	}
}
