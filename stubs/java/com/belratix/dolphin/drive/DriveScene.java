// Stand-in for the OpenGL renderer, which is not rebuilt: it keeps the values the code sets and draws nothing.
package com.belratix.dolphin.drive;

import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.view.AnimatedBillboardPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the drive stars in the world and maps grid points to screen points with a plain top-down
 * grid: CELL_SIZE pixels per cell times the camera's zoom factor, the focus point at the centre.
 */
public class DriveScene {
	public static final float CELL_SIZE = 32;
	public boolean drawBorder;
	public float zoomMinRatio;
	public int maxBoundsModifier;
	public int minBoundsModifier;
	public int viewportWidth;
	public int viewportHeight;
	private DriveCamera camera = new DriveCamera();
	private Vertex focus = Vertex.make();
	private ArrayList<DriveStar> driveStars = new ArrayList<DriveStar>();
	private long ticks;

	public DriveCamera getCamera() {
		return camera;
	}

	public void setZoomMinByRatio(float r) {
		zoomMinRatio = r;
	}

	public void setMaxBoundsModifier(int m) {
		maxBoundsModifier = m;
	}

	public void setMinBoundsModifier(int m) {
		minBoundsModifier = m;
	}

	public void setViewport(int w, int h) {
		viewportWidth = w;
		viewportHeight = h;
	}

	public void addDriveStar(DriveStar s) {
		driveStars.add(s);
	}

	public void removeDriveStar(DriveStar s) {
		driveStars.remove(s);
	}

	public List<DriveStar> driveStars() {
		return driveStars;
	}

	/**
	 * One game-loop tick: each star still in the world gets selfRefresh every refreshFrequency
	 * ticks, then the animations of its billboards step.
	 */
	public void tick() {
		ticks++;
		for (DriveStar star : new ArrayList<DriveStar>(driveStars)) {
			if (!driveStars.contains(star)) {
				continue;
			}
			if (ticks % star.refreshFrequency() == 0) {
				star.selfRefresh();
			}
			for (BillboardPrimitive b : star.billboardList()) {
				if (b instanceof AnimatedBillboardPrimitive && ((AnimatedBillboardPrimitive) b).getAnimation() != null) {
					((AnimatedBillboardPrimitive) b).updateAnimation();
				}
			}
		}
	}

	/** Screen pixels per grid cell. */
	public float scale() {
		return CELL_SIZE * camera.zoomFactor();
	}

	public CGPoint screenCoordinatesForVertex(Vertex v) {
		return CGPoint.make((v.x - focus.x) * scale() + viewportWidth / 2f, (v.z - focus.z) * scale() + viewportHeight / 2f);
	}

	/**
	 * The grid point (whole cells) under a screen point.
	 */
	public Vertex vertexForScreenCoordinates(CGPoint p) {
		return Vertex.make((float) Math.floor((p.x - viewportWidth / 2f) / scale() + focus.x), 0,
				(float) Math.floor((p.y - viewportHeight / 2f) / scale() + focus.z));
	}

	public Vertex getFocusPoint() {
		return focus;
	}

	public void focusCameraOnPoint(Vertex v) {
		focus = Vertex.make(v);
	}
}
