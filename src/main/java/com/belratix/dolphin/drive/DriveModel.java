package com.belratix.dolphin.drive;

/**
 * A model shown in the world through its drive star (associatedView).
 */
public class DriveModel {
	public DriveStar associatedView;

	public DriveStar associatedView() {
		return associatedView;
	}

	/**
	 * Creates the drive star and adds it to the scene on the first call, then refreshes it.
	 */
	public void refreshView() {
		if (associatedView == null) {
			associatedView = driveStarInstanceForThisModel();
			DriveEngine.currentScene.addDriveStar(associatedView);
		}
		associatedView.refresh();
	}

	/**
	 * Takes the drive star out of the scene and releases it.
	 */
	public void clearAssociatedView() {
		if (associatedView != null) {
			DriveEngine.currentScene.removeDriveStar(associatedView);
			associatedView.dealloc();
			associatedView = null;
		}
	}

	public DriveStar driveStarInstanceForThisModel() {
		return null;
	}
}
