package com.belratix.dolphin.controllers;

import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.controllers.helpers.GameLoopTimerSelector;

public class GameControllerBase {
	public GameControllerBase() {
	}
	public Cell selectedCell;
	public void addBoardToWorld(Board b) {
	}
	public void removeBoardFromWorld(Board b) {
	}
	public void setupGameLoopTimer() {
	}
	public void addGameLoopTimerSelector(GameLoopTimerSelector s) {
	}
	public void addGameLoopTimerSelector(GameLoopTimerSelector s, boolean flag) {
	}
	public void removeGameLoopTimerSelector(String name) {
	}
	public void resetAvatars() {
	}
	public void switchToNewBoard(Board b, boolean saveCamera) {
	}
	protected void applyNeighborVisitBonus(StormHashMap result) {
	}
	public boolean checkIfUserLeveledUp() {
		return false;
	}
	public void setSelectedCell(Cell c) {
	}
}
