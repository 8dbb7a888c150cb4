package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;

public class ConfirmModel {
	public static ConfirmModel instance() {
		return null;
	}
	public int getSuggestedMode() {
		return 0;
	}
	public void setSuggestedMode(int m) {
	}
	public void removeSuggestion() {
	}
	public void setAttachedCell(Cell c) {
	}
	public Cell getAttachedCell() {
		return null;
	}
}
