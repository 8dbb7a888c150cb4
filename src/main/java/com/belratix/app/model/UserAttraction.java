/*
 * UserAttraction tracks a bred animal waiting to be placed, with its breeding start time, flags
 * and slot. Its status comes from the time elapsed in GameContext compared with the attraction's
 * breeding maturity and lifespan. The fertilized flag makes the animal ready at once and stops it
 * expiring. toString turns that status into a short text line.
 */
package com.belratix.app.model;

import com.belratix.dolphin.model.GameContext;

import java.util.List;

public class UserAttraction {

	public int itemId;
	public int flags;
	public double startTime;
	public int slot;
	
	/**
	 * Animal has been artificially fertilized 
	 */
	public static final int BREEDING_FLAG_FERTILIZED = 0x0001; ///< The animal has been artificially fertilized. 
	public static final int BREEDING_FLAG_NONE = 0x0000;

	
	public String description() {
		return toString();
	}

	@Override
	public String toString() {
		Item i = Item.loadById(itemId);
		if (i == null)return "";
		int timeToMaturity = 0;
		if (i.attraction != null) timeToMaturity = i.attraction.breedingMaturity;
		// Remaining time is clamped at 0, so a mature animal reports zero rather than a negative
		// wait.
		timeToMaturity = Math.max(0, timeToMaturity - timeElapsed());
		List<String> ageStrings = Item.maturityStrings(timeToMaturity);
		// Expiry is tested before readiness, so an expired animal never reports as ready.
		return hasExpired() ? "It ran away!" : (
				readyToCollect() ? "Ready to place" : String.format("Ready in %s %s", ageStrings.get(0), ageStrings.get(1))
				);
	}

	
	public int timeElapsed() {
		double now = GameContext.instance().nowAsDouble();
		// The fractional part of the elapsed time is dropped by the int cast.
		return (int)(now - startTime);
	}

	
	public boolean hasExpired() {
		Item mItem = Item.loadById(itemId);
		// Animal has expired if
		// 1. Current animal has stayed there longer than the breed life span
		// 2. It wasn't fertilized
		Attraction mAttraction = mItem.attraction;
		return mAttraction != null && ((flags & BREEDING_FLAG_FERTILIZED) == 0) && timeElapsed() >= mAttraction.breedingLifespan;
	}

	
	/**
	 * For example, with breedingMaturity 3600 and breedingLifespan 7200, an unfertilized animal is
	 * ready for elapsed times 3600 to 7199 and has expired from 7200.
	 */
	public boolean readyToCollect() {
		boolean _readyToCollect = false;
		Item mItem = Item.loadById(itemId);
		Attraction mAttraction = mItem.attraction;

		if (mAttraction != null){ 
			if ((flags & BREEDING_FLAG_FERTILIZED) != 0) {
				_readyToCollect = true;
			} else if (timeElapsed() >= mAttraction.breedingMaturity && !hasExpired()) {
				_readyToCollect = true;
			}
		}
		return _readyToCollect;
	}

	/**
	 * The cost is a single constant from appConstants and does not depend on the time remaining.
	 */
	public int instantCompleteCost() {
		return GameContext.instance().appConstants.recoverAnimalCost;
	}
	
	
}
