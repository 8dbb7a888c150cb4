package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

/**
 * Gives the player what an action on a cell earned. Food is taken out of the pending food.
 */
public class InteractiveReward {
	private static InteractiveReward instance = null;

	public static InteractiveReward instance() {
		if (instance == null)
			instance = new InteractiveReward();
		return instance;
	}

	public void addReward(InteractiveReward.RewardType type, int amount, Cell cell) {
		UserInfo userInfo = GameContext.instance().userInfo;
		switch (type) {
		case Food:
			userInfo.food += amount;
			userInfo.pendingFood -= amount;
			break;
		case Experience:
			userInfo.experience += amount;
			userInfo.displayExperience += amount;
			break;
		}
	}

	public static enum RewardType {
		Food, Experience
	}
}
