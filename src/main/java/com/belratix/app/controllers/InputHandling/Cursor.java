package com.belratix.app.controllers.InputHandling;

import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;

/**
 * The phantom cell that shows where a tap would put an item; it is drawn while attached.
 */
public class Cursor {
	private static Cursor instance = null;
	protected Cell attachedCell;

	public static Cursor instance() {
		if (instance == null)
			instance = new Cursor();
		return instance;
	}

	public void setAttachedCell(Cell c) {
		if (attachedCell != null && attachedCell != c)
			attachedCell.clearAssociatedView();
		attachedCell = c;
		if (c != null)
			c.refreshView();
	}

	public Cell getAttachedCell() {
		return attachedCell;
	}

	/**
	 * Whether the attached cell's item can stand where the cell is.
	 */
	public boolean cursorValidAtCurrentPoint() {
		return attachedCell != null && BoardManager.instance().canOccupyCell(attachedCell.getPoint(), attachedCell.itemId, null);
	}
}
