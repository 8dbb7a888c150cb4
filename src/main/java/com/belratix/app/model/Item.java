/*
 * Item specializes the base item with this game's numeric category scheme. Category and
 * subcategory codes together classify an item as farm land (isFactory), tree, crop (also treated
 * as a contract), animal, decoration, door, shop or service building. These tests drive Cell's
 * view choice and action rules. Staged items split their experience into a preparation share and a
 * remainder. A static loader filters the GameContext item map by level for the market.
 */
package com.belratix.app.model;

import com.belratix.app.activity.MarketActivity;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.ItemBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Item extends ItemBase {
	@Deprecated
	public static final int ITEM_CATEGORY_FACTORY = -1; ///< Factory 
	@Deprecated
	public static final int ITEM_CATEGORY_CONTRACT = -2; ///< Contract 
	@Deprecated
	public static final int ITEM_CATEGORY_COMMERCIAL = -3; ///< Shops and decorations
	@Deprecated
	public static final int ITEM_CATEGORY_RESIDENTIAL = -4; ///< Houses
	public static final int ITEM_CATEGORY_CROP = 3; ///< Crops, trees and farm land
	@Deprecated
	public static final int ITEM_CATEGORY_GROUND_TILE = -5; ///< Ground tile
	@Deprecated
	public static final int ITEM_CATEGORY_STOVE = -6; ///< Oven-like things
	@Deprecated
	public static final int ITEM_CATEGORY_WALL_DECORATION = -7; ///< Wall Decoration
	@Deprecated
	public static final int ITEM_CATEGORY_WALL_TILE = -8; ///< Wall Tile
	public static final int ITEM_CATEGORY_FEATURED = 97; ///< Featured Item
	public static final int ITEM_CATEGORY_CONSTRUCTABLE_PART = 22;
	public static final int ITEM_CATEGORY_TREE = 2;
	
	public static final int ITEM_CATEGORY_DECORATION = 6;
	public static final int ITEM_CATEGORY_SERVICE_BUILDING = 5;
	public static final int ITEM_CATEGORY_ANIMAL = 1;
	
	/**
	 * Subcategory codes overlap across categories (1 is a shop under decorations but farm land
	 * under crops), so each is tested together with its category.
	 */
	public static final int ITEM_SUBCATEGORY_SHOP = 1;
	public static final int ITEM_SUBCATEGORY_DOOR = 3;
	
	public static final int ITEM_SUBCATEGORY_FARM_LAND = 1;
	public static final int ITEM_SUBCATEGORY_TREE = 3;

	/**
	 * Raw-typed wrapper that returns the same list as loadItemsAtLevel_2.
	 */
	@SuppressWarnings("unchecked")
	public static List loadItemsAtLevel(int level) {
		return Item.loadItemsAtLevel_2(level);
	}

	/**
	 * Keeps items whose minLevel equals the level exactly, whose favorCost is 0, that
	 * MarketActivity reports visible, and whose flag bit 4 is clear. Order follows the item map's
	 * key iteration.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Item> loadItemsAtLevel_2(int level) {
		ArrayList<Item> items = new ArrayList<Item>();
		for (Iterator iterator = GameContext.instance().items.keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			Item item = GameContext.instance().items.get(key);
			if (item.minLevel == level && item.favorCost == 0 && MarketActivity.staticIsItemVisible(item)) {
				// skip items hidden in game
				if ((item.flags & 4) != 0)
				continue;

				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Null for items without attraction data. Cell and UserAttraction test for null before reading
	 * it.
	 */
	public Attraction attraction;

	@Override
	public boolean isFactory() {
		return this.category == Item.ITEM_CATEGORY_CROP && this.subcategory == Item.ITEM_SUBCATEGORY_FARM_LAND;
	}

	@Override
	public boolean isAnimal() {
		return (this.category == Item.ITEM_CATEGORY_ANIMAL); 
	}

	
	@Override
	public boolean isServiceBuilding() {
		
		return this.category == Item.ITEM_CATEGORY_SERVICE_BUILDING;
	}

	@Override
	public boolean canWater() {
		// Only items that produce income or food can be watered.
		return income > 0L || food > 0;
	}

	@Override
	public boolean isTree() {
		return this.category == Item.ITEM_CATEGORY_CROP && this.subcategory == Item.ITEM_SUBCATEGORY_TREE;
	}

	@Override
	public boolean isCrop() {
		// Any crop-category item other than farm land or a tree counts as a crop, and isContract
		// returns the same answer.
		return this.category == Item.ITEM_CATEGORY_CROP && this.subcategory != Item.ITEM_SUBCATEGORY_FARM_LAND && this.subcategory != Item.ITEM_SUBCATEGORY_TREE  ;
	}

	public boolean isDecoration() {
		return this.category == Item.ITEM_CATEGORY_DECORATION;
	}

	@Override
	public boolean isContract() {
		return isCrop();
	}

	@Override
	public boolean isEnergyRefill() {
		// isFood uses the same rewardType 7 test, so an item matching one method also matches the
		// other.
		return rewardType == 7;
	}

	@Override
	public boolean isDoor() {
		return this.category == Item.ITEM_CATEGORY_DECORATION && this.subcategory == Item.ITEM_SUBCATEGORY_DOOR;
	}

	public boolean isShop() {
		return this.category == Item.ITEM_CATEGORY_DECORATION && this.subcategory == Item.ITEM_SUBCATEGORY_SHOP;
	}

	@Override
	public boolean updatesFrame() {
		// Every crop-category item, not only crops, updates its frame, along with decorations,
		// animals, service buildings, roads and rivers.
		return this.category == Item.ITEM_CATEGORY_CROP || isDecoration() || isAnimal() || isServiceBuilding() || isRoad() || isRiver();
	}

	@Override
	public int addToWorldExperience() {
		if ((preparationStages != null && !preparationStages.isEmpty()) || isConstructable()) {
			// staged or constructable items give no experience when placed
			return 0;
		} else {
			return experience;
		}
	}
	@Override
	public int preparationExperience() {
		if (preparationStages != null && !preparationStages.isEmpty()) {
			// For example, experience 100 with 3 stages gives floor(100/5.0) = 20 per preparation
			// step.
			return (int)Math.floor(experience / (preparationStages.size()+2.0));
		} else {
			return 0;
		}
	}
	@Override
	public boolean isFood() {
		return rewardType == 7;
	}

	@Override
	public List<Integer> netFinishExperience() {
		// A staged item yields three entries. With experience 100 and 3 stages these are [20, 20,
		// 100 - 4*20 = 20]. An unstaged item yields one entry holding its full experience.
		ArrayList<Integer> experiences = new ArrayList<Integer>();

		if (preparationStages != null && !preparationStages.isEmpty()) {
			int prepExp = preparationExperience();
			
			// start planting
			experiences.add(prepExp);
			// finish planting
			experiences.add(prepExp);
			// harvesting level
			experiences.add(experience-(preparationStages.size()+1)*prepExp); // remaining exp
		} else {
			experiences.add(experience);
		}
		
		return experiences;
	}
	
}
