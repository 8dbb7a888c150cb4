package com.belratix.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An animal's habitat data: buying more animals, breeding and capacity. Times are seconds.
 */
public class Attraction {
	public int breedingMaturity;
	public int breedingLifespan;
	public int buyExtraFavorCost;
	public int breedingThreshold;
	public int cost;
	public int favorCost;
	public int capacity;
	public int experience;
	public int breedingCost;
	public int breedingFavorCost;
	public String animalSoundFileName;
	/** The animal counts (as numbers in strings) at which the habitat looks bigger. */
	public List<String> upgrades = new ArrayList<String>();

	public List<String> upgrades() {
		return upgrades;
	}
}
