package com.belratix.dolphin.controllers.helpers;

import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * An action (see ActionTransitionsBase) on a grid point with the item it uses, as queued in the ActionQueue.
 */
public class ActionWrapper {
	public int itemId;
	public int action;
	public int itemRotation;
	public String info;
	protected Vertex targetPoint;
	/** Seconds left before the queue performs it. */
	public double wait;

	public static ActionWrapper wrapperWithAction(int action, Vertex point, int itemId) {
		ActionWrapper w = new ActionWrapper();
		w.action = action;
		w.targetPoint = point;
		w.itemId = itemId;
		return w;
	}

	public Vertex getTargetPoint() {
		return targetPoint;
	}

	public boolean isAtPoint(Vertex p) {
		return targetPoint.x == p.x && targetPoint.z == p.z;
	}
}
