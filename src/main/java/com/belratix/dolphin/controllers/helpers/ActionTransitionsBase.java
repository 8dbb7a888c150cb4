package com.belratix.dolphin.controllers.helpers;

import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * Maps the modes of the game screen to the actions a tap performs, and asks the selection handler
 * of the board on screen whether an action is valid.
 * Modes: 0 none, 1 market from plowed ground, 2 plant, 3 harvest, 4 actions popup, 5 construct,
 * 6 place from the market, 7 plow or clear, 8 sell, 9 place from storage, 10 move, 11 fertilize,
 * 12 water, 15 start a contract, 16 feed.
 */
public class ActionTransitionsBase {
	/** Index = mode, value = action (modes 8 and 10 have none). */
	protected static final int[] ACTION_FOR_MODE = { 0, 1, 2, 3, 4, 6, 7, 8, 0, 10, 0, 11, 12, 0, 0, 5, 15 };


	public static int getActionForMode(int mode) {
		return ACTION_FOR_MODE[mode];
	}

	public static int getModeForAction(int action) {
		for (int mode = 1; mode < ACTION_FOR_MODE.length; mode++) {
			if (action != 0 && ACTION_FOR_MODE[mode] == action)
				return mode;
		}
		return 0;
	}

	/**
	 * On a cell the handler decides; on empty ground only placing (7), plowing (8) and unstoring (10) can be valid.
	 */
	public static boolean isValidAction(ActionWrapper w) {
		SelectionHandlerDelegate handler = SelectionHelper.instance().managerDelegate.selectionHandler();
		if (handler == null)
			return false;
		Cell cell = getTargetCellForWrapper(w);
		if (cell != null)
			return handler.isActionValidOnCell(w.action, cell);
		BoardManager boardManager = BoardManager.instance();
		switch (w.action) {
		case 7:
			return handler.isActionValidOnCell(7, null) && boardManager.canAddCell(w.getTargetPoint(), w.itemId, null);
		case 8:
			return boardManager.canOccupyCell(w.getTargetPoint(), 2, null);
		case 10:
			return handler.isActionValidOnCell(10, null) && boardManager.canUnstore(w.getTargetPoint(), w.itemId);
		default:
			return false;
		}
	}

	public static int suggestedModeAtPoint(Vertex p, int mode) {
		return SelectionHelper.instance().managerDelegate.selectionHandler().suggestedModeAtPoint(p, mode);
	}

	public static void performAction(ActionWrapper w) {
		SelectionHelper.instance().managerDelegate.performAction(w);
	}

	public static Cell getTargetCellForWrapper(ActionWrapper w) {
		return Board.currentBoard().getCell(w.getTargetPoint());
	}
}
