package com.belratix.dolphin.model;

import com.belratix.base.StormHashMap;

public class UserInfo {
	public int slotsUnlocked;
	public int totalCollectedFood;
	public int pendingFood;
	public int food;
	public long cash;
	public long favorAmount;
	public int experience;
	public int displayExperience;
	public int karmaAmount;
	public int getLevel() {
		return 0;
	}
	public boolean unstoreItem(int itemId, int count) {
		return false;
	}
	public boolean unstoreItem(int itemId) {
		return false;
	}
	public UserInfo.GainQuestMasteryResult gainQuestMasteryForItemId(int itemId, int action) {
		return null;
	}
	public StormHashMap savedState() {
		return null;
	}

	public static class GainQuestMasteryResult {
	}
}
