package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;
import com.belratix.app.view.ConfirmDriveStar;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

/**
 * The mode suggested for a cell, waiting for a confirming tap on that cell. While it holds a
 * suggestion a ConfirmDriveStar shows it on the cell.
 */
public class ConfirmModel extends DriveModel {
	private static ConfirmModel instance = null;
	protected int suggestedMode;
	protected Cell attachedCell;

	public static ConfirmModel instance() {
		if (instance == null)
			instance = new ConfirmModel();
		return instance;
	}

	public int getSuggestedMode() {
		return suggestedMode;
	}

	public void setSuggestedMode(int m) {
		suggestedMode = m;
		updateView();
	}

	public void removeSuggestion() {
		suggestedMode = 0;
		attachedCell = null;
		updateView();
	}

	public void setAttachedCell(Cell c) {
		attachedCell = c;
		updateView();
	}

	public Cell getAttachedCell() {
		return attachedCell;
	}

	protected void updateView() {
		if (attachedCell != null && suggestedMode != 0)
			refreshView();
		else
			clearAssociatedView();
	}

	@Override
	public DriveStar driveStarInstanceForThisModel() {
		return new ConfirmDriveStar(this);
	}
}
