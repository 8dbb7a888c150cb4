/*
 * Holds the tuning values for feeding, avatar visits, energy, the default entrance and the
 * tutorial, as plain fields that other code reads through GameContext.instance().appConstants. The
 * breeding unlock cost is the only value behind accessors. It is stored from a string and, while
 * the variable flag is on, computed from the user's unlocked slot count instead.
 */
package com.belratix.app.model;

import com.belratix.dolphin.model.AppGameConstants;
import com.belratix.dolphin.model.GameContext;

@SuppressWarnings("unused")
public class AppConstants extends AppGameConstants {
		
   	// Feed and supply
	public int foodCap;
	
	public int supplyFoodExperience;
	
	// Avatars
	public int initAttractionCap;
	public int baseAvatarFrequency;
	public float ratioAvatarNumberToNumberRoadCell;
	public int avatarNumberCap;
	public int numberOfAnimalsToSee;
	public int maxDeviationOfNumOfAnimalsToSee;
	public int timeAtAttraction;
	public int maxDeviationOfTimeAtAttraction;
	public int numberOfStoresToVisit;
	public int maxDeviationOfNumOfStoresToVisit;

	// Energy Properties
	public int defaultEnergyCost;
	public int collectAnimalEnergyCost;
	public int harvestEnergyCost;
	public int prepareEnergyCost;
	public int feedAnimalEnergyCost;
	public int energyRecoveryTime;
	public int maxEnergyLevelIncrement;
	public int energyIncrement;
	public int defaultMaxEnergy;
	public int energyRefillItemId;
	public int buyExtraAnimalsFavorCost;
	public int recoverAnimalCost;
	private int breedingUnlockCost;
	public boolean usesVariableBreedingUnlockCost;

	// Default entrance
	public int entranceX;
	public int entranceZ;

	// Tutorial
	public int tutorialHouseItemId;
	public int tutorialFactoryItemId;
	public int tutorialBusinessItemId;
	
	public int tutorialBusinessCategory;
	public int tutorialResidenceCategory;
	
	protected float fastItemMultiplier;
	
	/**
	 * With the flag set, the stored field is ignored and the cost is 20 plus 10 per unlocked slot,
	 * so 3 slots cost 20 + 30 = 50.
	 */
	public int breedingUnlockCost() {
		if (usesVariableBreedingUnlockCost) {
			return 20 + GameContext.instance().userInfo.slotsUnlocked * 10;
		}
		return breedingUnlockCost;
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException on non-numeric text. The parsed value is
	 * returned only while usesVariableBreedingUnlockCost is false.
	 */
	public void setBreedingUnlockCost(String newValue) {
		breedingUnlockCost = Integer.valueOf(newValue);
	}
}
