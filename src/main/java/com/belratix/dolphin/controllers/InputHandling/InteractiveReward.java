package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;

public class InteractiveReward {
	public static InteractiveReward instance() {
		return null;
	}
	public void addReward(InteractiveReward.RewardType type, int amount, Cell cell) {
	}

	public static enum RewardType {
		Food, Experience
	}
}
