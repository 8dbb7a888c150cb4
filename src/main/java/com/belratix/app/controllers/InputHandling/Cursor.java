package com.belratix.app.controllers.InputHandling;

import com.belratix.app.model.Cell;

public class Cursor {
	public static Cursor instance() {
		return null;
	}
	public void setAttachedCell(Cell c) {
	}
	public Cell getAttachedCell() {
		return null;
	}
	public boolean cursorValidAtCurrentPoint() {
		return false;
	}
}
