package com.belratix.dolphin.controllers.helpers;

import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayList;

/**
 * The actions the player has tapped, performed one after the other by the game loop: each waits
 * timeForWrapperCore seconds once it is first in line. A cell with an action queued on it is marked queued.
 */
public class ActionQueueBase {
	protected ArrayList<ActionWrapper> queue = new ArrayList<ActionWrapper>();


	/**
	 * Seconds the action takes before it is performed.
	 */
	public float timeForWrapperCore(ActionWrapper aw) {
		return 0.5f;
	}

	public void addAction(ActionWrapper aw) {
		aw.wait = timeForWrapperCore(aw);
		queue.add(aw);
		markCell(aw);
	}

	/**
	 * Called by the game loop with the seconds since its last tick.
	 */
	public void processQueue(double seconds) {
		if (queue.isEmpty())
			return;
		ActionWrapper aw = queue.get(0);
		aw.wait -= seconds;
		if (aw.wait <= 0) {
			queue.remove(0);
			markCell(aw);
			ActionTransitionsBase.performAction(aw);
		}
	}

	/**
	 * The item of the last action queued at the point, else the item the player has chosen.
	 */
	public int getQueuedItemId(Vertex p) {
		for (int i = queue.size() - 1; i >= 0; i--) {
			if (queue.get(i).isAtPoint(p))
				return queue.get(i).itemId;
		}
		return CallCenter.getGameActivity().getCurrentItemId();
	}

	public void removeActions(int action) {
		for (ActionWrapper aw : new ArrayList<ActionWrapper>(queue)) {
			if (aw.action == action) {
				queue.remove(aw);
				markCell(aw);
			}
		}
	}

	/**
	 * Empties the queue, before the board on screen changes.
	 */
	public void removeAllActions() {
		for (ActionWrapper aw : new ArrayList<ActionWrapper>(queue)) {
			queue.remove(aw);
			markCell(aw);
		}
	}

	/**
	 * Marks the action's cell queued while any queued action targets it.
	 */
	protected void markCell(ActionWrapper aw) {
		Cell cell = ActionTransitionsBase.getTargetCellForWrapper(aw);
		if (cell == null)
			return;
		cell.queued = false;
		for (ActionWrapper other : queue) {
			if (ActionTransitionsBase.getTargetCellForWrapper(other) == cell)
				cell.queued = true;
		}
		cell.refreshView();
	}
}
