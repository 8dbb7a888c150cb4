package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * Moves a billboard from its offset and size at the start toward targetOffset, targetWidth and
 * targetHeight as interpolate goes from 0 to 1 over duration milliseconds, and picks its texture.
 * A startTime of Long.MAX_VALUE means not started (or stopped).
 */
public class BillboardAnimation {
	public long startTime = Long.MAX_VALUE;
	public double interpolate;
	public double duration;
	public boolean repeat;
	public Vertex targetOffset;
	public float targetWidth;
	public float targetHeight;
	protected BillboardPrimitive billboard;
	private Vertex startOffset;
	private float startWidth;
	private float startHeight;


	/**
	 * Interpolate from the time since start; a repeating animation wraps around to 0.
	 */
	public void update() {
		if (startTime != Long.MAX_VALUE) {
			interpolate = duration > 0 ? (System.currentTimeMillis() - startTime) / duration : 1.0;
			if (repeat) {
				interpolate %= 1.0;
			} else if (interpolate > 1.0) {
				interpolate = 1.0;
			}
		}
	}

	/**
	 * Records the billboard and its start values, and starts the clock.
	 */
	public void startWith(BillboardPrimitive b) {
		billboard = b;
		startOffset = Vertex.make(b.offset);
		startWidth = b.width;
		startHeight = b.height;
		interpolate = 0;
		startTime = System.currentTimeMillis();
	}

	/**
	 * The texture for the current interpolate, or null to keep the billboard's own.
	 */
	public String texture() {
		return null;
	}

	/**
	 * An animation with a random delay waits up to one duration first, holding its first frame.
	 */
	public void start() {
		if (startTime == Long.MAX_VALUE) {
			startTime = System.currentTimeMillis() + (shouldHaveRandomDelay() ? (long) (Math.random() * duration) : 0);
		}
	}

	public boolean shouldHaveRandomDelay() {
		return false;
	}

	public void stop() {
		startTime = Long.MAX_VALUE;
	}

	public boolean hasEnded() {
		return !repeat && System.currentTimeMillis() - startTime >= duration;
	}

	/**
	 * Puts the billboard at the current interpolate between its start values and the targets.
	 */
	void apply() {
		float t = (float) interpolate;
		if (targetOffset != null) {
			billboard.setOffset(Vertex.make(startOffset.x + (targetOffset.x - startOffset.x) * t,
					startOffset.y + (targetOffset.y - startOffset.y) * t,
					startOffset.z + (targetOffset.z - startOffset.z) * t));
		}
		if (targetWidth > 0) {
			billboard.width = startWidth + (targetWidth - startWidth) * t;
		}
		if (targetHeight > 0) {
			billboard.height = startHeight + (targetHeight - startHeight) * t;
		}
		String texture = texture();
		if (texture != null) {
			billboard.setTextureFile(texture);
		}
	}
}
