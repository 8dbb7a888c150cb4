package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * Turns a tap on a grid point into a call of the selection handler, and queues the actions it asks for.
 */
public class SelectionHelper {
	private static SelectionHelper instance = null;
	/** Where the market was opened from plowed ground; marketReplayTouch taps the point again. */
	public Cell cachedCellForMarket;
	protected Vertex cachedPointForMarket;
	public SelectionManagerDelegate managerDelegate;

	public static SelectionHelper instance() {
		if (instance == null)
			instance = new SelectionHelper();
		return instance;
	}

	/**
	 * A tap on the grid point pnt: a tap on the cell ConfirmModel holds confirms its suggestion
	 * (and goes on as a plain tap when the handler returns true); any other tap is a plain tap.
	 */
	public void tapAtPoint(Vertex pnt) {
		SelectionHandlerDelegate handler = managerDelegate.selectionHandler();
		if (handler == null)
			return;
		Cell confirmCell = ConfirmModel.instance().getAttachedCell();
		Cell cursorCell = Cursor.instance().getAttachedCell();
		Cell cell = covers(confirmCell, pnt) ? confirmCell : covers(cursorCell, pnt) ? cursorCell : Board.currentBoard().getCell(pnt);
		Vertex pointFromWhereCameraIsLooking = cell != null ? cell.getPoint() : pnt;
		if (cell != null)
			GameController.instance().playTapSoundIfNeeded(cell);
		if (cell != null && cell == confirmCell && !handler.confirmTappedCell(cell, pointFromWhereCameraIsLooking, pnt))
			return;
		handler.tappedCell(cell, pointFromWhereCameraIsLooking, pnt, false);
	}

	protected static boolean covers(Cell cell, Vertex pnt) {
		return cell != null && cell.covers(pnt);
	}

	public void addToQueueAction(int action, Vertex point, int itemId) {
		addToQueueAction(action, point, itemId, null);
	}

	public void addToQueueAction(int action, Vertex point, int itemId, String info) {
		ActionWrapper wrapper = ActionWrapper.wrapperWithAction(action, point, itemId);
		wrapper.info = info;
		managerDelegate.playActionSound(wrapper);
		ActionQueue.instance().addAction(wrapper);
	}

	public void setCachedPointForMarket(Vertex p) {
		cachedPointForMarket = p;
	}

	/**
	 * The item of the phantom cell put on empty ground for a suggestion: the chosen item when
	 * placing (modes 6 and 9), else plowed ground.
	 */
	public int getSuggestedCursorId() {
		GameActivity ga = CallCenter.getGameActivity();
		return (ga.mode == 6 || ga.mode == 9) ? ga.getCurrentItemId() : 2;
	}

	/**
	 * Taps again where the market was opened, once an item was chosen there.
	 */
	public void marketReplayTouch() {
		Vertex p = cachedPointForMarket;
		cancelMarketReplay();
		if (p != null)
			tapAtPoint(p);
	}

	public void cancelMarketReplay() {
		cachedPointForMarket = null;
		cachedCellForMarket = null;
	}
}
