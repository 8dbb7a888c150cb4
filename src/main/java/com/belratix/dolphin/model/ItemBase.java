package com.belratix.dolphin.model;

import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.geometry.Vertex;
import java.util.List;

public class ItemBase {
	public ItemBase() {
	}
	public static String[] ROTATION_STRINGS;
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
	public List<?> preparationStages;
	public int experience;
	public int maturity;
	public int lifespan;
	public int population;
	public int width;
	public int height;
	public int requirementItemId;
	public int energy;
	public String imagePath;
	public StormHashMap itemView;
	public static Item loadById(int id) {
		return null;
	}
	public static List<String> maturityStrings(int seconds) {
		return null;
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
		return 0;
	}
	public int preparationExperience() {
		return 0;
	}
	public boolean isFood() {
		return false;
	}
	public List<Integer> netFinishExperience() {
		return null;
	}
	public boolean isRoad() {
		return false;
	}
	public boolean isRiver() {
		return false;
	}
	public boolean isConstructable() {
		return false;
	}
	public boolean hasItemMastery() {
		return false;
	}
	public int getUnrotatedItemId() {
		return 0;
	}
	public boolean isUnlocked() {
		return false;
	}
	public float getOffsetDetail() {
		return 0f;
	}
	public Vertex getOffset() {
		return null;
	}
}
