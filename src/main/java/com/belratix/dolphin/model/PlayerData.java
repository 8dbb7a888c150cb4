package com.belratix.dolphin.model;

public class PlayerData {
	public static PlayerData instance() {
		return null;
	}
	public void addToEnergy(int amount) {
	}
	public int maxEnergy() {
		return 0;
	}
	public int energy() {
		return 0;
	}
	public int energyNextUpdateInSeconds() {
		return 0;
	}
}
