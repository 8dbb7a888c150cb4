package com.belratix.dolphin.view;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

/**
 * The confirm marker over the cell that ConfirmModel holds, with the texture of its suggested mode.
 */
public class ConfirmDriveStarBase extends DriveStar {
	private FarmBillboardPrimitive billboard;

	public ConfirmDriveStarBase(DriveModel m) {
		super(m);
	}

	/**
	 * The category of the attached cell's item, -1 without a cell.
	 */
	public int getAttachedCategory() {
		Cell cell = ConfirmModel.instance().getAttachedCell();
		return cell == null ? -1 : cell.getItem().category;
	}

	public String textureForMode(int mode) {
		return "empty";
	}

	@Override
	public void refresh() {
		ConfirmModel confirm = ConfirmModel.instance();
		if (billboard == null) {
			billboard = new FarmBillboardPrimitive(this);
			billboard.width = 1;
			billboard.height = 1;
			billboard.priority = 8;
			billboard.setLayer(1200);
		}
		Cell cell = confirm.getAttachedCell();
		billboard.setHidden(cell == null);
		if (cell != null) {
			billboard.setPosition(cell.getPoint());
			billboard.setTextureFile(textureForMode(confirm.getSuggestedMode()));
		}
	}
}
