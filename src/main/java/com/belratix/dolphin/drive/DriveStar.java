package com.belratix.dolphin.drive;

public class DriveStar {
	public DriveStar(DriveModel model) {
	}
	public DriveModel model;
	public void dealloc() {
	}
	public void refresh() {
	}
	public void setRefreshFrequency(int f) {
	}
}
