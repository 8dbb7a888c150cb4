package com.belratix.dolphin.model;

import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;

/**
 * The player's own values, as the login reply gives them.
 */
public class UserInfo {
	public String name;
	public String avatar;
	/** Index of the current tutorial step; -1, or past the last step, once the tutorial is done. */
	public int tutorialStep;
	public int slotsUnlocked;
	public int totalCollectedFood;
	public int pendingFood;
	public int food;
	public long cash;
	public long favorAmount;
	public int experience;
	public int displayExperience;
	public int karmaAmount;
	/** Kept stats, such as the animals collected per item id. */
	public StormHashMap savedState = new StormHashMap();
	/** Mastery points per item id. */
	private StormHashMap masteryPoints = new StormHashMap();

	/**
	 * The number of level thresholds the experience has reached.
	 */
	public int getLevel() {
		int level = 0;
		for (Object needed : GameContext.instance().levels) {
			if (((Number) needed).intValue() <= experience) level++;
		}
		return level;
	}

	public boolean unstoreItem(int itemId, int count) {
		String key = String.valueOf(itemId);
		UserItem userItem = GameContext.instance().storedItems.get(key);
		if (userItem == null || userItem.count < count) return false;
		userItem.count -= count;
		if (userItem.count == 0) GameContext.instance().storedItems.remove(key);
		return true;
	}

	public boolean unstoreItem(int itemId) {
		return unstoreItem(itemId, 1);
	}

	/**
	 * Adds the mastery points of the action (3 harvesting, others planting) to an item with
	 * mastery ranks, from minimumLevelForItemMastery on. Returns a newly reached rank, else null.
	 */
	public UserInfo.GainQuestMasteryResult gainQuestMasteryForItemId(int itemId, int action) {
		Item item = ItemBase.loadById(itemId);
		AppConstants c = GameContext.instance().appConstants;
		if (!item.hasItemMastery() || getLevel() < c.minimumLevelForItemMastery) return null;
		String key = String.valueOf(itemId);
		int before = masteryPoints.getInt(key);
		int points = before + (action == 3 ? c.masteryPointsForHarvestingItem : c.masteryPointsForPlantingItem);
		masteryPoints.put(key, points);
		int rank = 0;
		boolean rankedUp = false;
		for (Object needed : item.masteryLevels) {
			int n = ((Number) needed).intValue();
			if (n <= points) rank++;
			rankedUp |= before < n && n <= points;
		}
		return rankedUp ? new GainQuestMasteryResult(item, rank) : null;
	}

	public StormHashMap savedState() {
		return savedState;
	}

	public static class GainQuestMasteryResult {
		public final Item item;
		public final int rank;

		public GainQuestMasteryResult(Item item, int rank) {
			this.item = item;
			this.rank = rank;
		}
	}
}
