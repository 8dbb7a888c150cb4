package com.belratix.dolphin.view;

import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

import java.util.List;

/**
 * The drive star of a board cell.
 */
public class FarmDriveStar extends DriveStar {
	protected FarmBillboardPrimitive itemBillboard;

	public FarmDriveStar(DriveModel m) {
		super(m);
	}

	public Cell cell() {
		return (Cell) model;
	}

	public StormHashMap itemView() {
		return cell().getItem().itemView;
	}

	/**
	 * The item's own billboard, the size of its footprint, showing the cell's current frame of the
	 * item's textures (of its preparation textures while in preparation).
	 */
	protected void updateItemBillboard() {
		Cell cell = cell();
		if (itemBillboard == null) {
			itemBillboard = new FarmBillboardPrimitive(this);
			itemBillboard.width = cell.getItem().width / 120f;
			itemBillboard.height = cell.getItem().height / 120f;
			itemBillboard.priority = 1;
			itemBillboard.setLayer(100);
		}
		List<?> textures = itemView().getArray("preparationTextures");
		if (!cell.isInPreparation() || textures == null) {
			textures = itemView().getArray("textures");
		}
		int frameId = cell.frameId();
		if (textures != null && frameId >= 0) {
			itemBillboard.setTextureFile(textures.get(frameId).toString());
		}
	}
}
