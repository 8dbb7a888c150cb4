package com.belratix.dolphin.model;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.Vertex;

public class BoardManagerBase {
	public BoardManagerBase() {
	}
	public int allowedWidth() {
		return 0;
	}
	public int allowedHeight() {
		return 0;
	}
	public boolean canAddCell(Vertex p, int itemId, Cell replacedCell) {
		return false;
	}
	public Cell addCell(Vertex p, int itemId) {
		return null;
	}
	public boolean canPrepareCell(Cell c) {
		return false;
	}
	public boolean prepareCell(Cell c) {
		return false;
	}
	public boolean moveCell(Cell c, Vertex p, int newItemId) {
		return false;
	}
	public boolean canHarvestCell(Cell c) {
		return false;
	}
	public boolean harvestCell(Cell c, boolean generateEvent) {
		return false;
	}
	public boolean harvestCell(Cell c) {
		return false;
	}
	public boolean canHarvestContractCell(Cell c) {
		return false;
	}
	public boolean harvestContractCell(Cell c) {
		return false;
	}
	public boolean sellCell(Cell c) {
		return false;
	}
	public boolean storeCell(Cell c) {
		return false;
	}
	public boolean canUnstore(Vertex p, int itemId) {
		return false;
	}
	public Cell unstore(Vertex p, int itemId) {
		return null;
	}
	public boolean hasMaxFactories() {
		return false;
	}
	public boolean buildConstructable(Cell c) {
		return false;
	}
	public void storeItem(int itemId, int count) {
	}
	public void showQuestMasteryRankedUpDialog(UserInfo.GainQuestMasteryResult r) {
	}
	public boolean canWaterCell(Cell c) {
		return false;
	}
	public boolean canFertilizeCell(Cell c) {
		return false;
	}
	public boolean canOccupyCell(Vertex p, int itemId, Cell ignore) {
		return false;
	}
	public int getItemRotationForWallType(int wallType) {
		return 0;
	}
	public boolean updateCell(Cell c, int itemId) {
		return false;
	}
	public boolean startContractCell(Cell c, int itemId) {
		return false;
	}
	public boolean clearContractCell(Cell c) {
		return false;
	}
	public boolean fertilizeCell(Cell c) {
		return false;
	}
	public boolean waterCell(Cell c) {
		return false;
	}
	public boolean hasStoredItemId(int itemId) {
		return false;
	}
}
