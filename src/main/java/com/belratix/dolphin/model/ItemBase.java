package com.belratix.dolphin.model;

import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.geometry.Vertex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An entry of the item catalogue. Sizes are board units (120 per grid cell); times are seconds.
 */
public class ItemBase {
	/** Texture names of the four orientations, indexed by rotation. */
	public static String[] ROTATION_STRINGS = {"se", "sw", "nw", "ne"};

	public int id;
	public String name;
	public String namePlural;
	public int category;
	public int subcategory;
	public int minLevel;
	public int favorCost;
	public int cost;
	public int flags;
	public long income;
	public int food;
	public int requiredFood;
	public int rewardType;
	/** One entry per building stage; empty for items placed finished. */
	public List<?> preparationStages = new ArrayList<Object>();
	public int experience;
	public int maturity;
	public int lifespan;
	public int population;
	public int width;
	public int height;
	public int requirementItemId;
	public int energy;
	public String imagePath;
	public StormHashMap itemView = new StormHashMap();
	/** The parts ({itemId, count}) a constructable building needs. */
	public ArrayList<Object> parts;
	/** Mastery points needed for each mastery rank. */
	public List<?> masteryLevels;


	public static Item loadById(int id) {
		return GameContext.instance().items.get(String.valueOf(id));
	}

	/**
	 * The time in its largest whole unit: 5400 gives ["1", "hour"], 7200 ["2", "hours"].
	 */
	public static List<String> maturityStrings(int seconds) {
		int[] units = {86400, 3600, 60, 1};
		String[] names = {"day", "hour", "minute", "second"};
		int i = 0;
		while (i < 3 && seconds < units[i]) i++;
		int n = seconds / units[i];
		return Arrays.asList(String.valueOf(n), n == 1 ? names[i] : names[i] + "s");
	}

	public boolean isFactory() {
		return false;
	}

	public boolean isAnimal() {
		return false;
	}

	public boolean isServiceBuilding() {
		return false;
	}

	public boolean canWater() {
		return false;
	}

	public boolean isTree() {
		return false;
	}

	public boolean isCrop() {
		return false;
	}

	public boolean isContract() {
		return false;
	}

	public boolean isEnergyRefill() {
		return false;
	}

	public boolean isDoor() {
		return false;
	}

	public boolean updatesFrame() {
		return false;
	}

	public int addToWorldExperience() {
		return experience;
	}

	public int preparationExperience() {
		return 0;
	}

	public boolean isFood() {
		return false;
	}

	/**
	 * Experience by step: staged items give some per stage, the last entry at harvest.
	 */
	public List<Integer> netFinishExperience() {
		return Arrays.asList(experience);
	}

	public boolean isRoad() {
		return category == Item.ITEM_CATEGORY_DECORATION && subcategory == 4;
	}

	public boolean isRiver() {
		return category == Item.ITEM_CATEGORY_DECORATION && subcategory == 5;
	}

	public boolean isConstructable() {
		return parts != null && !parts.isEmpty();
	}

	public boolean hasItemMastery() {
		return masteryLevels != null && !masteryLevels.isEmpty();
	}

	/**
	 * Items have no rotated variants, so an item is its own unrotated form.
	 */
	public int getUnrotatedItemId() {
		return id;
	}

	public boolean isUnlocked() {
		return minLevel <= GameContext.instance().userInfo.getLevel();
	}

	/**
	 * The height (grid cells) of the item's billboard, where its details label sits.
	 */
	public float getOffsetDetail() {
		return itemView.getFloat("height");
	}

	public Vertex getOffset() {
		return Vertex.make(itemView.getFloat("offsetX"), 0, itemView.getFloat("offsetZ"));
	}
}
