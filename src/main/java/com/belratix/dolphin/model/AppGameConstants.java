/*
 * Public game settings: mastery thresholds and point awards, plus special item ids and cash-store
 * categories.
 */
package com.belratix.dolphin.model;

public class AppGameConstants {
	public int minimumLevelForItemMastery;
	public int masteryPointsForPlantingItem;
	public int masteryPointsForHarvestingItem;
	public int fertilizerItemId;
	public int cashStoreCategory;
	public int cashStoreSubcategory;
	public int energyPurchaseItemId;
}
