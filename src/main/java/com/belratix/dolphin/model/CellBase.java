package com.belratix.dolphin.model;

import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;

public class CellBase extends DriveModel {
	public CellBase(int x, int z, int itemId, int secondaryItemId, int state, int startTime, int flags) {
	}
	public CellBase(int x, int z, int itemId, int startTime, int flags) {
	}
	public CellBase(int x, int z, int itemId, int startTime) {
	}
	public CellBase(Vertex point, int itemId) {
	}
	public int x;
	public int z;
	public int itemId;
	public int secondaryItemId;
	public int flags;
	public int roadNeighbors;
	public int riverNeighbors;
	public int lastFrameId;
	public boolean phantom;
	public boolean queued;
	public Item getItem() {
		return null;
	}
	public Item getSecondaryItem() {
		return null;
	}
	public Vertex getPoint() {
		return null;
	}
	public Vertex getCenter() {
		return null;
	}
	public int getStartTime() {
		return 0;
	}
	public void setStartTime(int t) {
	}
	public int getState() {
		return 0;
	}
	public void setState(int s) {
	}
	public boolean isUnderConstruction() {
		return false;
	}
	public boolean isInPreparation() {
		return false;
	}
	public boolean isDead() {
		return false;
	}
	public boolean isWatered() {
		return false;
	}
	public boolean isRoad() {
		return false;
	}
	public boolean canWater() {
		return false;
	}
	public int currentPreparationStage() {
		return 0;
	}
	public float percentCompleted() {
		return 0f;
	}
	public int secondsToMaturity() {
		return 0;
	}
	public int getFertilizeCost() {
		return 0;
	}
	public int income() {
		return 0;
	}
	public boolean canShowActions() {
		return false;
	}
	public DriveStar driveStarInstanceForThisModel() {
		return null;
	}
	public boolean canCancelContract() {
		return false;
	}
	public boolean canHarvest() {
		return false;
	}
	public boolean canHarvestContract() {
		return false;
	}
	public boolean canClearContract() {
		return false;
	}
	public boolean flagIsSet(int f) {
		return false;
	}
	public int frameId() {
		return 0;
	}
	public boolean canClean() {
		return false;
	}
	public boolean canTransitionToItemId(int id) {
		return false;
	}
	public boolean canMove() {
		return false;
	}
	public boolean canShowMarket() {
		return false;
	}
	public boolean isWaterable() {
		return false;
	}
	public boolean canFertilize() {
		return false;
	}
	public int cleanedItemId() {
		return 0;
	}
}
