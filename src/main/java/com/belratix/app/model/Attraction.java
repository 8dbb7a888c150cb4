package com.belratix.app.model;

import java.util.List;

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
	public List<String> upgrades() {
		return null;
	}
}
