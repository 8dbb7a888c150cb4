/*
 * Cell is the game's board-cell model. It picks the view class for its item, decides which player
 * actions are currently allowed (harvest, feed, water, fertilize, clean, cancel or clear a
 * contract), and computes the texture frame to draw. Most checks read the cell's item and, for
 * farm land, its secondary item: the crop planted there, which Item.isContract treats as a
 * contract. Timing compares GameContext now() against the start time plus a maturity. Bit 2 of
 * flags acts as a ready-to-harvest override, and bit 1 marks non-maturing items as harvestable.
 * frameId caches its last result and refreshes the view only when the frame changes.
 */
package com.belratix.app.model;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.view.AttractionDriveStar;
import com.belratix.app.view.FactoryDriveStar;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.CellBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.BuildingDriveStar;
import com.belratix.dolphin.view.CropDriveStar;
import com.belratix.dolphin.view.DecorationDriveStar;
import com.belratix.dolphin.view.GroundTileDriveStar;
import com.belratix.dolphin.view.MultiPhaseItemDriveStar;

import java.util.List;

public class Cell extends CellBase {

	public boolean pathInUse; 
	
	public Cell(int x, int z, int itemId, int secondaryItemId, int state, int startTime, int flags) {
		super(x, z, itemId, secondaryItemId, state, startTime, flags);
	}


	public Cell(int x, int z, int itemId, int startTime, int flags) {
		super(x, z, itemId, startTime, flags);
	}


	public Cell(int x, int z, int itemId, int startTime) {
		super(x, z, itemId, startTime);
	}


	public Cell(Vertex point, int itemId) {
		super(point, itemId);
	}


	/**
	 * The switch only separates category 3 (crop land) from everything else, so CropDriveStar is
	 * never built for category 3 items. For those items FactoryDriveStar gets a refresh frequency
	 * of 15.
	 */
	@Override
	public DriveStar driveStarInstanceForThisModel() {
		Item i = getItem();
		DriveStar star ;

		switch (getItem().category) {
		case Item.ITEM_CATEGORY_CROP: {
			FactoryDriveStar factoryStar = new FactoryDriveStar(this);
			factoryStar.setRefreshFrequency(15);
			star = factoryStar;
			break;
		}
		default:
			// The first matching test wins. For example, an animal with preparation stages gets
			// AttractionDriveStar, and a road that is also a decoration gets DecorationDriveStar.
			if (i.isRoad() || i.isRiver())
				star = new DecorationDriveStar(this);
			else if (itemId == 2)
				star = new GroundTileDriveStar(this);
			else if (i.isAnimal())
				star = new AttractionDriveStar(this);
			else if (i.preparationStages != null && i.preparationStages.size() > 0)
				star = new MultiPhaseItemDriveStar(this);
			else if (i.isServiceBuilding() || (i.isDecoration() && i.maturity > 0))
				star = new BuildingDriveStar(this);
			else {
				CropDriveStar cropStar = new CropDriveStar(this);
				cropStar.setRefreshFrequency(15);
				star = cropStar;
			} 
		}
		return star;
	}



	@Override
	public boolean canCancelContract() {
		// Allowed only on farm land holding a crop that is still growing (not yet harvestable) and
		// not dead.
		return getItem().isFactory() && getSecondaryItem().isContract() && !canHarvestContract() && !isDead();
	}

	/**
	 * For maturing items, && binds tighter than ||. Bit 2 of flags therefore makes the cell
	 * harvestable even when it is dead or not started. Otherwise, with start 100 and maturity 60,
	 * harvest opens at now 160.
	 */
	@Override
	public boolean canHarvest() {
		boolean canHarvest = false;
		Item i = getItem();
		if (i.maturity > 0) {
			// Mature and still alive, or explicitly flagged as ready to harvest
			if(getStartTime() > 0 && GameContext.instance().now() >= getStartTime()+i.maturity && !isDead() || 
					((flags & 2) != 0 )) 
				canHarvest = true;
		} else {
			if (!i.isFactory() && ((flags & 1) != 0)) {
				canHarvest = true;
			}
		}
		return canHarvest;
	}

	/**
	 * Bit 2 returns true before the death check, so a flagged contract stays harvestable even if
	 * dead. Readiness uses the secondary item's maturity, not the farm land's.
	 */
	@Override
	public boolean canHarvestContract() {
		boolean canHarvest = true;
		if (getItem().isFactory() && getSecondaryItem().isContract()) {
			if ((flags & 2) != 0) {
				return canHarvest;
			}
			if (isDead()) return false;
			float m = 1.0f;
			Item i = getItem();
			
			// if it's a fast item we shift the harvest time
			if ((i.flags & 0x40) != 0) {
				// For example, a secondary maturity of 600 with a multiplier of 0.5 is ready 300
				// after the start time. The int cast truncates the scaled time.
				m = GameContext.instance().appConstants.fastItemMultiplier;
			}
			
			int now = GameContext.instance().now();
			// A start time of 0 or less counts as not planted, so the contract is never ready.
			if (now < getStartTime()+(int) (getSecondaryItem().maturity*m) || getStartTime() <= 0)
				canHarvest = false;
		} else
			canHarvest = false;
		return canHarvest;
	}

	@Override
	public boolean canClearContract() {
		if (! getItem().isFactory() || !getSecondaryItem().isContract()) return false;
		
		// A contract flagged ready for harvest cannot be cleared, whatever the base class decides.
		if ((flags & 2) != 0) return false;
		
		return super.canClearContract();
	}

	@Override
	public boolean flagIsSet(int f) {
		boolean flagIsSet = false;
		// Bit 4 is never read from the stored flags. It is computed from canHarvest, and on a
		// foreign board only for items whose lifespan is nonzero. Any other mask is true when it
		// shares at least one bit with flags.
		if (f == 4) {
			if (!GameContext.instance().isCurrentBoardForeign() || getItem().lifespan != 0) {
				flagIsSet = canHarvest();
			}
		} else if ((flags & f) != 0) {
			flagIsSet = true;
		}
		return flagIsSet;
	}

	@Override
	public int frameId() {
		Item i = getItem();
		int itemId = i.id;
		int frameCount = 0;
		List<?> itemTextures = i.itemView.getArray("textures");
		if (itemTextures != null) {
			frameCount = itemTextures.size();
		}
		int frameId = 0;
		// Items 2 and 3 always show frame 0, and roads and rivers use their neighbour masks
		// directly as the frame. Preparation and attraction frames scale over their own texture
		// lists.
		if (itemId == 2 || itemId == 3) {
			frameId = 0;
		} else if (i.isRoad()) {
			frameId = roadNeighbors;
		} else if (i.isRiver()) {
			frameId = riverNeighbors;
		} else if (isInPreparation()) {
			int stage = currentPreparationStage();

			List<?> textures = i.itemView.getArray("preparationTextures");
			int count = 0;
			if (textures != null) {
				count = textures.size();
			}

			if (count > 0) {
				if (stage < 0) {
					frameId = count - 1;
				} else {
					// For example, 4 preparation textures, 2 stages and stage 1 give 4*1/2 = frame
					// 2. A negative stage shows the last texture.
					frameId = count * stage / i.preparationStages.size();
				}
				frameCount = count;
			} else {
				frameId = 0;
			}

		} else if (i.attraction != null) {
			// For example, 6 textures, 2 upgrade thresholds and stage 2 give 12/3 = frame 4.
			frameId = frameCount * currentUpgradeStage() / (i.attraction.upgrades().size() + 1); 
		} else {
			int maturity = i.maturity;
			// Planted farm land draws from the crop's textures and maturity, not its own.
			if (i.isFactory() && secondaryItemId > 0) {
				List<?> secondaryTextures = getSecondaryItem().itemView.getArray("textures");
				frameCount = 0;
				if (secondaryTextures != null) {
					frameCount = secondaryTextures.size();
				}
				maturity = getSecondaryItem().maturity;
			}
			if (maturity == 0) {
				frameId = frameCount - 1;
			} else {
				// Progress maps onto frames 0..frameCount-1. For example, 5 frames at 60% give
				// (int)2.4 = 2.
				frameId = (int) ((frameCount - 1) * percentCompleted());
			}
		}

		// Perform a sanity check as frameId cannot be greater than the number
		// frames
		if (frameId > frameCount - 1) {
			frameId = frameCount - 1;
		}
		
		// Refreshing only on change keeps repeated frame queries from redrawing the view.
		if (lastFrameId != frameId) {
			lastFrameId = frameId;
			associatedView.refresh();
		}

		return frameId;
	}

	@Override
	public boolean canClean() {
		return getItem().isFactory() && isDead();
	}

	@Override
	public boolean canTransitionToItemId(int aItemId) {
		boolean canTransitionToItemId = false;
		if (itemId == aItemId) {
			return false;
		}

		// Target 2 means clearing the cell, which is allowed only for dead farm land.
		if (aItemId == 2) {
			canTransitionToItemId = canClean();
		} else {
			
			Item i = Item.loadById(aItemId);
			if (i != null) {
				if (i.category == Item.ITEM_CATEGORY_CROP) {
					// Crop-category links work in both directions: the target may require this
					// item, or this item may require the target. Other categories only allow
					// moving to an item that requires the current one. An unknown id yields false.
					if (i.requirementItemId == itemId || i.id == getItem().requirementItemId) {
						canTransitionToItemId = true;
					}
				} else {
					if (i.requirementItemId == itemId) {
						canTransitionToItemId = true;
					}
				}
			}

		}
		return canTransitionToItemId;
	}

	@Override
	public boolean canMove() {
		return true;
	}


	@Override
	public boolean canShowMarket() {
		// The market is offered only for empty farm land, where secondaryItemId is 0.
		return getItem().isFactory() && (secondaryItemId == 0);
	}

	@Override
	public boolean isWaterable() {
		// A living contract inside a factory can always be watered
		if (getItem().isFactory() && getSecondaryItem().isContract() && !isDead()) {
			return true;
		} else {
			// cannot water something that's in preparation or is being built
			if (isUnderConstruction() || isInPreparation()) {
				return false;
			}
		}

		return super.isWaterable();

	}

	public int numberOfAnimals() {
		// State stores the animal count minus one, so state 2 means 3 animals. A pen still in
		// preparation counts as having none.
		return getItem().isAnimal() && !isInPreparation() ? getState() + 1 : 0;
	}

	public boolean canShowBabyAnimal() {
		// Bit 0x400 of flags must also be set, alongside at least two animals.
		return getItem().isAnimal() && numberOfAnimals() >=2 && (flags & 0x400) != 0;
	}
	
	/**
	 * Counts the upgrade thresholds, parsed from strings, that the animal count reaches, stopping
	 * at the first one it falls short of. For example, thresholds "3","6" with 4 animals give
	 * stage 1. A non-numeric threshold throws NumberFormatException.
	 */
	public int currentUpgradeStage() {
		int count = numberOfAnimals();
		int stage = 0;
		if (count > 0) {
			if (getItem().attraction != null){
				for (String currentLimitStr : getItem().attraction.upgrades()) {
					Integer currentLimit = Integer.valueOf(currentLimitStr);
					if (count < currentLimit) {
						break;
					}
					stage ++;
				}
			}
		}
		return stage;
	}
	public boolean canFeed() {
		// Feeding needs a start time of 0, so an animal with a start time already set cannot be
		// fed again.
		return getItem().isAnimal() && getStartTime() == 0 && !isUnderConstruction() && !isInPreparation();
	}
	
	public int requiredFood() {
		int req;
		Item item = getItem();
		if (item.isAnimal()) {
			// Animals need the per-animal food times the count, for example 3 animals at 5 each
			// need 15. Other items use the item value as is.
			req = numberOfAnimals()*getItem().requiredFood;	
		}  else {
			req = item.requiredFood;			
		}
		
		return req;
	}
	
	@Override
	public int income() {
		// Income scales with the animal count in the same way as requiredFood.
		return getItem().isAnimal() ? numberOfAnimals()*super.income() : super.income();
	}

	@Override
	public boolean canShowActions() {
		boolean canShow = false;
		Item item = getItem();
		if (item.isAnimal()) {
			// An animal shows actions while under construction, or when it is idle: not feedable,
			// harvestable or in preparation, and item flag bit 4 is clear.
			if (isUnderConstruction() || (!canFeed() && !canHarvest() && !isInPreparation() && (item.flags & 4) == 0)) {
				return true;
			} else {
				return false;
			}
		}

		if (item.isFactory() && getSecondaryItem().isCrop()) {
			GameActivity activity = CallCenter.getGameActivity();

			if (isWatered()) {
				return false;
			}

			// No actions while fertilizing a cell that can be fertilized
			if (activity.mode == 11 && canFertilize()) {
				return false;
			}

			// No actions while cleaning a cell that can be cleaned
			if (activity.mode == 7	&& canClean()) {
				return false;
			}		
			
			// A started crop that is not yet harvestable, or a dead one, shows actions. A ready
			// crop does not.
			if ((getStartTime() > 0 && !canHarvestContract())
					|| isDead()) {
				canShow = true;
			}
		} else {
			canShow = super.canShowActions();	
		}
		return canShow;

	}

	@Override
	public boolean canFertilize() {
		// Only a growing crop on farm land that is neither flagged ready nor already harvestable
		// can be fertilized.
		return getItem().isFactory() && (getSecondaryItem().isCrop())
				&& (flags & 2) == 0 && !canHarvestContract();
	}

	@Override
	public int cleanedItemId() {
		return 0;
	}

	
}
