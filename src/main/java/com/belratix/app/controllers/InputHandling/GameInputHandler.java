package com.belratix.app.controllers.InputHandling;

import android.view.MotionEvent;

import com.belratix.app.controllers.GameController;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * Takes the touches of the board surface: a tap goes to SelectionHelper as a grid point; in move
 * mode (10) a drag moves the cell under the finger, and any other drag moves the camera.
 */
public class GameInputHandler {
	/** Pixels a touch may move and still count as a tap. */
	protected static final float TAP_SLOP = 20;
	private static GameInputHandler instance = null;
	public CGPoint currentlyProcessingScreenTouchPoint;
	protected CGPoint downPoint;
	protected boolean dragging;
	protected Vertex dragStart;
	protected Vertex dragCellStart;
	protected Vertex focusStart;

	public static GameInputHandler instance() {
		if (instance == null)
			instance = new GameInputHandler();
		return instance;
	}

	public boolean handleTouch(MotionEvent e) {
		CGPoint p = CGPoint.make(e.getX(), e.getY());
		currentlyProcessingScreenTouchPoint = p;
		boolean moveMode = CallCenter.getGameActivity().mode == 10;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPoint = p;
			dragging = false;
			dragStart = DriveEngine.currentScene.vertexForScreenCoordinates(p);
			focusStart = DriveEngine.currentScene.getFocusPoint();
			if (moveMode) {
				Cell cell = Board.currentBoard().getCell(dragStart);
				GameController.instance().setSelectedCell(cell != null && cell.canMove() ? cell : null);
				if (cell != null)
					dragCellStart = cell.getPoint();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(p.x - downPoint.x, p.y - downPoint.y) > TAP_SLOP)
				dragging = true;
			Cell selected = GameController.instance().selectedCell;
			if (dragging && moveMode && selected != null) {
				Vertex v = DriveEngine.currentScene.vertexForScreenCoordinates(p);
				Vertex to = Vertex.make(dragCellStart.x + v.x - dragStart.x, 0, dragCellStart.z + v.z - dragStart.z);
				Vertex at = selected.getPoint();
				if (to.x != at.x || to.z != at.z)
					BoardManager.instance().moveCell(selected, to, selected.itemId);
			} else if (dragging) {
				// A drag that moves no item moves the camera, its focus kept over the board.
				Board board = Board.currentBoard();
				float scale = DriveEngine.currentScene.scale();
				float x = Math.max(0, Math.min(board.width / 120f, focusStart.x - (p.x - downPoint.x) / scale));
				float z = Math.max(0, Math.min(board.height / 120f, focusStart.z - (p.y - downPoint.y) / scale));
				DriveEngine.currentScene.focusCameraOnPoint(Vertex.make(x, 0, z));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging)
				SelectionHelper.instance().tapAtPoint(DriveEngine.currentScene.vertexForScreenCoordinates(p));
			break;
		}
		return true;
	}

	/**
	 * The wall of the board's corner cell that a touch there points at: 0 the wall along x (z = 0),
	 * 1 the wall along z (x = 0), whichever edge of the cell the touch is nearer.
	 */
	public static int wallTypeForWallIntersectionAt(CGPoint p) {
		Vertex v = DriveEngine.currentScene.vertexForScreenCoordinates(p);
		CGPoint from = DriveEngine.currentScene.screenCoordinatesForVertex(v);
		CGPoint to = DriveEngine.currentScene.screenCoordinatesForVertex(v.add(Vertex.make(1, 0, 1)));
		return (p.y - from.y) / (to.y - from.y) < (p.x - from.x) / (to.x - from.x) ? 0 : 1;
	}
}
