package com.belratix.dolphin.model;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.Vertex;
import java.util.ArrayList;

public class BoardBase {
	public BoardBase() {
	}
	public int width;
	public int height;
	public ArrayList<Cell> cells;
	public void setSerializedCells(String s) {
	}
	public ArrayList<Cell> getCells() {
		return null;
	}
	public Cell getCell(Vertex p) {
		return null;
	}
	public Cell firstCellWithItemId(int itemId) {
		return null;
	}
	public void updateRoadCells() {
	}
}
