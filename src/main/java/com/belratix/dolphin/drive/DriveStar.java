package com.belratix.dolphin.drive;

import java.util.ArrayList;

/**
 * The view of a DriveModel in the world: it owns billboards, and the scene calls selfRefresh every
 * refreshFrequency ticks of the game loop.
 */
public class DriveStar {
	public DriveModel model;
	/** The live billboards; each BillboardPrimitive adds itself here and leaves on dealloc. */
	ArrayList<BillboardPrimitive> primitives = new ArrayList<BillboardPrimitive>();
	private int refreshFrequency = 1;

	public DriveStar(DriveModel model) {
		this.model = model;
	}

	/**
	 * Releases every billboard still owned.
	 */
	public void dealloc() {
		for (BillboardPrimitive b : new ArrayList<BillboardPrimitive>(primitives)) {
			b.dealloc();
		}
	}

	public void refresh() {
	}

	/**
	 * Called by the scene every refreshFrequency ticks.
	 */
	public void selfRefresh() {
	}

	public void setRefreshFrequency(int f) {
		refreshFrequency = f;
	}

	public int refreshFrequency() {
		return refreshFrequency;
	}

	/**
	 * The billboards to draw; entries may be null.
	 */
	public BillboardPrimitive[] billboardList() {
		return primitives.toArray(new BillboardPrimitive[primitives.size()]);
	}
}
