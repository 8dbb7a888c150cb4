package com.belratix.dolphin.view;

import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveStar;

/**
 * A billboard driven by a BillboardAnimation, which the scene steps on every tick.
 */
public class AnimatedBillboardPrimitive extends BillboardPrimitive {
	private BillboardAnimation animation;

	public AnimatedBillboardPrimitive(DriveStar owner) {
		super(owner);
	}

	/**
	 * Starts the animation from this billboard's current offset and size.
	 */
	public void animate(BillboardAnimation a) {
		animation = a;
		a.startWith(this);
		animationStarted();
	}

	public BillboardAnimation getAnimation() {
		return animation;
	}

	public void setAnimation(BillboardAnimation a) {
		animation = a;
	}

	/**
	 * One step: the animation computes its interpolate and moves this billboard; an ended
	 * animation is dropped.
	 */
	public void updateAnimation() {
		BillboardAnimation a = animation;
		a.update();
		a.apply();
		if (a.hasEnded()) {
			animation = null;
			animationEnded();
		}
	}

	public void animationStarted() {
	}

	public void animationEnded() {
	}
}
