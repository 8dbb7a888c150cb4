/*
 * Draws a phased item on the board: next to the item billboard from FarmDriveStar it keeps a
 * status billboard, created on first use, that shows a preparation or harvest badge. refresh
 * updates the item billboard, then the badge, then the superclass. updateStatus asks the cell
 * whether it is in preparation and, only if not, whether it can be harvested; the first that holds
 * loads its texture and size from driveStarData. The badge is hidden when neither holds, while the
 * cell is under construction, or in activity modes 6, 8, 9 and 10. billboardList hands out the
 * badge only while it is visible.
 */
package com.belratix.dolphin.view;

import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;

/**
 * An item built or grown in phases, with a status billboard for preparation and harvest.
 */
public class MultiPhaseItemDriveStar extends FarmDriveStar {
	/**
	 * Stays null until statusBillboard() is first called; billboardList reads the field directly,
	 * so before that call it reports no badge.
	 */
	private BillboardPrimitive statusBillboard;

	public MultiPhaseItemDriveStar(DriveModel m) {
		super(m);
	}

	/**
	 * On first call sets the offset from the item view's readyOffsetX and readyOffsetZ, layer 100
	 * and priority 2, and starts hidden so nothing shows until updateStatus decides.
	 */
	public BillboardPrimitive statusBillboard() {
		if (statusBillboard == null) {
			statusBillboard = new FarmBillboardPrimitive(this);
			statusBillboard.setOffset(Vertex.make(itemView().getFloat("readyOffsetX"), 0, itemView().getFloat("readyOffsetZ")));
			statusBillboard.setLayer(100);
			statusBillboard.priority = 2;
			statusBillboard.setHidden(true);
		}
		return statusBillboard;
	}

	/**
	 * Shows the status of driveStarData[key] (texture, width, height).
	 */
	protected void setStatus(String key) {
		// The dictionary under key supplies the width, height and texture below.
		StormHashMap data = GameContext.instance().driveStarData.getDictionary(key);
		// Goes through the getter so the badge exists even if setStatus runs first.
		BillboardPrimitive status = statusBillboard();
		status.width = data.getFloat("width");
		status.height = data.getFloat("height");
		status.setTextureFile(data.getString("texture"));
	}

	/**
	 * Sets the preparation badge as a side effect; the boolean drives the hide decision in
	 * updateStatus.
	 */
	public boolean checkIsInPreparation() {
		boolean inPreparation = cell().isInPreparation();
		if (inPreparation) {
			setStatus("statusPreparation");
		}
		return inPreparation;
	}

	public boolean checkCanHarvest() {
		boolean canHarvest = cell().canHarvest();
		if (canHarvest) {
			setStatus("statusHarvest");
		}
		return canHarvest;
	}

	/**
	 * Statuses are hidden under construction and in modes 6, 8, 9 and 10.
	 */
	public boolean showStatus() {
		int mode = CallCenter.getGameActivity().mode;
		return !cell().isUnderConstruction() && mode != 6 && mode != 8 && mode != 9 && mode != 10;
	}

	public void updateStatus() {
		// The || short-circuits: checkCanHarvest runs only when the cell is not in preparation, so
		// the preparation badge wins when both would hold.
		boolean hasStatus = checkIsInPreparation() || checkCanHarvest();
		// The texture may already be set even when the badge ends up hidden, for example a harvest
		// badge in mode 6.
		statusBillboard().setHidden(!hasStatus || !showStatus());
	}

	@Override
	public void refresh() {
		// Both billboards are brought up to date before super.refresh runs.
		updateItemBillboard();
		updateStatus();
		super.refresh();
	}

	/**
	 * The item billboard and the status billboard when shown.
	 */
	@Override
	public BillboardPrimitive[] billboardList() {
		// The array always has two entries; the second is null when the badge was never created or
		// is hidden, so callers must skip null entries.
		BillboardPrimitive status = (statusBillboard != null && !statusBillboard.isHidden()) ? statusBillboard : null;
		return new BillboardPrimitive[] { itemBillboard, status };
	}
}
