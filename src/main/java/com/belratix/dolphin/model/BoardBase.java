package com.belratix.dolphin.model;

import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayList;

/**
 * A zoo's cells; width and height are board units (120 per grid cell).
 */
public class BoardBase {
	public int width;
	public int height;
	public ArrayList<Cell> cells = new ArrayList<Cell>();


	/**
	 * Cells separated by ";", each "x,z,itemId,secondaryItemId,state,startTime,flags" and, for a
	 * staged building still being built, its preparation stage as an 8th field.
	 */
	public void setSerializedCells(String s) {
		cells = new ArrayList<Cell>();
		for (String entry : s.split(";")) {
			if (entry.isEmpty()) continue;
			String[] fields = entry.split(",");
			int[] values = new int[fields.length];
			for (int i = 0; i < fields.length; i++) values[i] = Integer.parseInt(fields[i]);
			Cell cell = new Cell(values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
			if (values.length > 7) cell.preparationStage = values[7];
			cells.add(cell);
		}
	}

	public ArrayList<Cell> getCells() {
		return cells;
	}

	/**
	 * The cell whose footprint covers the grid point p.
	 */
	public Cell getCell(Vertex p) {
		for (Cell cell : cells) {
			if (cell.covers(p)) return cell;
		}
		return null;
	}

	public Cell firstCellWithItemId(int itemId) {
		for (Cell cell : cells) {
			if (cell.itemId == itemId) return cell;
		}
		return null;
	}

	/**
	 * Sets each road (river) cell's roadNeighbors (riverNeighbors) to the bits of its neighbours
	 * that are roads (rivers) too: 1 at -z, 2 at +x, 4 at +z, 8 at -x.
	 */
	public void updateRoadCells() {
		int[][] sides = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
		for (Cell cell : cells) {
			Item item = cell.getItem();
			if (!item.isRoad() && !item.isRiver()) continue;
			int bits = 0;
			for (int i = 0; i < 4; i++) {
				Cell next = getCell(Vertex.make(cell.x / 120 + sides[i][0], 0, cell.z / 120 + sides[i][1]));
				if (next != null && (item.isRoad() ? next.getItem().isRoad() : next.getItem().isRiver())) {
					bits |= 1 << i;
				}
			}
			if (item.isRoad()) cell.roadNeighbors = bits;
			else cell.riverNeighbors = bits;
		}
	}
}
