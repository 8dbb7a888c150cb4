package com.belratix.dolphin.model;

import com.belratix.app.model.AppConstants;
import com.belratix.base.StormHashMap;

/**
 * The player's energy. It comes back energyIncrement every energyRecoveryTime seconds up to
 * maxEnergy(), worked out from GameContext.now() whenever it is read.
 */
public class PlayerData {
	private static PlayerData instance;
	private int energy;
	/** Server time of the last recovery tick. */
	private int energyTime;

	public static PlayerData instance() {
		if (instance == null) {
			instance = new PlayerData();
		}
		return instance;
	}

	public void load(StormHashMap playerData) {
		energy = playerData.getInt("energy");
		energyTime = playerData.getInt("energyTime");
	}

	private void recover() {
		AppConstants c = GameContext.instance().appConstants;
		int ticks = (GameContext.instance().now() - energyTime) / c.energyRecoveryTime;
		if (ticks > 0) {
			if (energy < maxEnergy()) {
				energy = Math.min(maxEnergy(), energy + ticks * c.energyIncrement);
			}
			energyTime += ticks * c.energyRecoveryTime;
		}
	}

	/**
	 * Adds (or, negative, spends) energy; it never goes past maxEnergy(), so adding maxEnergy()
	 * refills it.
	 */
	public void addToEnergy(int amount) {
		recover();
		energy = Math.min(maxEnergy(), energy + amount);
	}

	/**
	 * defaultMaxEnergy, plus maxEnergyLevelIncrement for each level past the first.
	 */
	public int maxEnergy() {
		AppConstants c = GameContext.instance().appConstants;
		return c.defaultMaxEnergy + (GameContext.instance().userInfo.getLevel() - 1) * c.maxEnergyLevelIncrement;
	}

	public int energy() {
		recover();
		return energy;
	}

	public int energyNextUpdateInSeconds() {
		recover();
		return energyTime + GameContext.instance().appConstants.energyRecoveryTime - GameContext.instance().now();
	}
}
