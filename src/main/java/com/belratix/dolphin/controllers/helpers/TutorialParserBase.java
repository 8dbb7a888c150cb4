package com.belratix.dolphin.controllers.helpers;

import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;

public class TutorialParserBase {
	public TutorialParserBase() {
	}
	public StormHashMap allowed;
	public void refreshViews() {
	}
	public boolean doneButtonAllowed() {
		return false;
	}
	public boolean canExitEditMode() {
		return false;
	}
	public boolean marketAllowed() {
		return false;
	}
	public boolean isUserInTutorial() {
		return false;
	}
	public boolean navigationAllowed() {
		return false;
	}
	public boolean toolsAllowed() {
		return false;
	}
	public boolean homeButtonAllowed() {
		return false;
	}
	public boolean avatarsAllowed() {
		return false;
	}
	public boolean harvestAllowedForCell(Cell c) {
		return false;
	}
	public boolean patchAllowed(Cell c) {
		return false;
	}
	public boolean categoryAllowed(int category) {
		return false;
	}
	public void actionPerformed(String action, int itemId, Cell cell) {
	}
	public void prepareCell(Cell c) {
	}
	public void updateTutorialUI() {
	}
	public void marketOpenedFromPlow() {
	}
}
