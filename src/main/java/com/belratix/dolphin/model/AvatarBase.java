package com.belratix.dolphin.model;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.PathFinder;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayList;

/**
 * A visitor walking the board. x and z are grid cells; avatarOrientation is 0 facing +z, 1 +x,
 * 2 -z, 3 -x.
 */
public class AvatarBase extends DriveModel {
	/** Walking speed, grid cells per second. */
	private static final float SPEED = 1.5f;

	public float x;
	public float z;
	public int avatarOrientation;
	public boolean hide;
	public boolean reachedDestination;
	public float stepProgress;
	/** The grid points still to walk to. */
	private ArrayList<Vertex> path;


	/**
	 * Looks for a path between the grid cells of from and to; when there is one, the avatar
	 * walks it from the next step on.
	 */
	public boolean setPath(Vertex from, Vertex to, PathFinder pf) {
		ArrayList<Vertex> found = pf.findPath(Math.round(from.x), Math.round(from.z), Math.round(to.x), Math.round(to.z));
		if (found == null) {
			return false;
		}
		path = found;
		return true;
	}

	/**
	 * Walks the path for the given seconds of the game loop; the last point reached sets
	 * reachedDestination.
	 */
	public void step(double seconds) {
		float distance = (float) (SPEED * seconds);
		while (path != null && distance > 0) {
			Vertex next = path.get(0);
			float dx = next.x - x, dz = next.z - z;
			float left = (float) Math.hypot(dx, dz);
			if (left > distance) {
				face(dx, dz);
				x += dx / left * distance;
				z += dz / left * distance;
				return;
			}
			x = next.x;
			z = next.z;
			distance -= left;
			path.remove(0);
			if (path.isEmpty()) {
				path = null;
				reachedDestination = true;
			}
		}
	}

	public void turnToCell(Cell c) {
		Vertex center = c.getCenter();
		face(center.x - x, center.z - z);
	}

	private void face(float dx, float dz) {
		if (Math.abs(dz) >= Math.abs(dx)) {
			avatarOrientation = dz > 0 ? 0 : 2;
		} else {
			avatarOrientation = dx > 0 ? 1 : 3;
		}
	}

	public ArrayList<String> getTextures() {
		return new ArrayList<String>();
	}
}
