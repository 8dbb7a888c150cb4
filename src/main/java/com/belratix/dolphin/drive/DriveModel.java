package com.belratix.dolphin.drive;

public class DriveModel {
	public DriveStar associatedView;
	public DriveStar associatedView() {
		return null;
	}
	public void refreshView() {
	}
	public void clearAssociatedView() {
	}
	public DriveStar driveStarInstanceForThisModel() {
		return null;
	}
}
