/*
 * Applies the game rules on top of BoardManagerBase for placing, preparing, moving, harvesting,
 * selling, storing and unstoring board cells, and for buying, breeding, collecting, feeding and
 * fertilizing animals. Most mutators let the base class change the board, then recompute road
 * cells and the pathfinder, reset attraction counts or refresh the land view, and deduct energy
 * through PlayerData. The animal flows first run their matching can* check, then record a
 * ChangeEvent in GameContext, then change UserInfo cash, favor or food and the cell's state.
 * Breeding actions are kept in GameContext.userAttractions() under the slot number as a string,
 * and every slot-based method looks them up by that key.
 */
package com.belratix.app.model;

import com.belratix.app.R;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.view.InsufficientEnergyDialogView;
import com.belratix.base.StormHashMap;
import com.belratix.base.util.ViewUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.InputHandling.InteractiveReward;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardManagerBase;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.model.UserItem;

import java.util.ArrayList;

public class BoardManager extends BoardManagerBase {
	/**
	 * Created on the first call to instance() and returned on every later call.
	 */
	private static BoardManager instance = null;
	
	/**
	 * With no current board this returns 0, so the allowed area is empty; allowedHeight below
	 * follows the same rule.
	 */
	@Override
	public int allowedWidth() {
		Board board = Board.currentBoard();
		return board!=null?board.width:0;
	}
	
	@Override
	public int allowedHeight() {
		Board board = Board.currentBoard();
		return board!=null?board.height:0;
	}
	
	/**
	 * Checks run from cheapest to costliest: the blocked id, the per-animal rule, the base
	 * placement rules, then energy. Because the energy check passes alert=true, a failure there
	 * also opens the insufficient-energy dialog.
	 */
	@Override
	public boolean canAddCell(Vertex point, int itemId, Cell replacedCell) {
		// item id 2 can never be added
		if (itemId==2) {
			return false;
		}

        Item item = Item.loadById(itemId);
		
		Board board = GameContext.instance().board;
		if (item.isAnimal()) {
			// only one of each animal, and within the attraction cap
			Cell firstCell = board.firstCellWithItemId(itemId);
			// A new animal is refused if one cell already holds it or if the attractions have
			// reached the cap; for example, with a cap of 5 and 5 attractions placed, a new
			// species is rejected.
			if (firstCell!=null || (board.numberOfAttractions()>=board.attractionCap())) {
				return false;
			}
		}

		if (!super.canAddCell(point, itemId, replacedCell)) {
			return false;
		}
		
		// Action 7 has no case in energyRequiredForAction and so resolves to 0; addCell deducts
		// that same amount.
		if (!canAffordAction(7)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public Cell addCell(Vertex point, int itemId) {
		GameContext gcontext = GameContext.instance();
		Board board = gcontext.board;
		Item item = Item.loadById(itemId);
		Cell newCell;
		
		// An animal that canUnstore accepts is placed through unstoreAtPoint, which does its own
		// board recomputation; this branch deducts no energy.
		if (item.isAnimal() && canUnstore(point,itemId)) {
			newCell = unstoreAtPoint(point, itemId);
		} else {
			newCell = super.addCell(point, itemId);
			if (newCell == null) {
				return null;
			}
			
			// recompute traversability
			board.updateRoadCells();
			// The same two calls, in this order, also follow each successful move, sell, store and
			// unstore below.
			board.setupPathfinder();
			item = newCell.getItem();
			if (item.isAnimal()) {
				// Placed animals start with time 0; feedAnimal later sets the start time to the
				// feed event's time.
				newCell.setStartTime(0);
				board.resetAttractionCounts();
				if (hasBredAnimal(itemId)) {
					// collectAnimal records a count in savedState under the item id and
					// hasBredAnimal tests that key, so an animal that was collected once gets bit
					// 0x400 again each time it is re-placed.
					newCell.flags |= 0x400;
				}
			} else if (item.isServiceBuilding()) {
				board.resetAttractionCounts();
			} else if (item.isDoor()) {
				board.getLand().refreshView();
			}
			
			// spend the energy
			PlayerData.instance().addToEnergy(-energyRequiredForAction(7));
		}
		
		return newCell;
	}
	
	@Override
	public boolean canPrepareCell(Cell cell) {
		if (!super.canPrepareCell(cell)) {
			return false;
		}
		
		if (!canAffordAction(6)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean prepareCell(Cell cell) {
		// now, actually prep the cell
		if (!super.prepareCell(cell)) {
			return false;
		}
		
		if (cell.getItem().isAnimal()) {
			// reset the start time
			cell.setStartTime(0);
		} else if (cell.getItem().isServiceBuilding()) {
			GameContext.instance().board.resetAttractionCounts();
		}
		
		// spend the energy
		PlayerData.instance().addToEnergy(-energyRequiredForAction(6));
		
		return true;
	}
	
	@Override
	public boolean moveCell(Cell cell, Vertex newPoint, int newItemId) {
		if (!super.moveCell(cell, newPoint, newItemId)) {
			return false;
		}
		
		Board board = GameContext.instance().board;
		
		// recompute traversability
		board.updateRoadCells();
		board.setupPathfinder();
		
		if (cell.getItem().isDoor()) {
			board.land.refreshView();
		}
		
		return true;
	}
	
	@Override
	public boolean canHarvestCell(Cell cell) {
		if (!super.canHarvestCell(cell)) {
			return false;
		}
		
		if (!canAffordAction(3)) {
			return false;
		}
		
		return true;
	}
	
	// harvestCell is safe to call regardless of whether or not it can be harvested
	@Override
	public boolean harvestCell(Cell cell, boolean generateEvent) {
		// Evaluated before the base harvest runs, so the reward and energy cost depend on the cell
		// as it was before harvesting. If it is false but the base call still succeeds, the method
		// returns true with no food or energy change. Evaluating it can also open the energy
		// dialog.
		boolean couldReallyHarvest = canHarvestCell(cell);
		
		if (!super.harvestCell(cell,generateEvent)) {
			return false;
		}

		if (couldReallyHarvest) {
			// collect the food and spend the energy
			Item item = cell.getItem();
			collectFood(item.food,cell);
			PlayerData.instance().addToEnergy(-energyRequiredForAction(3));
			
			if (item.isAnimal()) {
				cell.setStartTime(0);
			}
		}
		return true;
	}
	
	@Override
	public boolean canHarvestContractCell(Cell cell) {
		if (!super.canHarvestContractCell(cell)) {
			return false;
		}
		
		if (!canAffordAction(3)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean harvestContractCell(Cell cell) {
		// Read before the base call runs, so the food credited comes from the contract item as it
		// was before harvesting. This method does not call canHarvestContractCell itself.
		Item item = cell.getSecondaryItem();
		if (!super.harvestContractCell(cell)) {
			return false;
		}

		collectFood(item.food,cell);
		
		PlayerData.instance().addToEnergy(-energyRequiredForAction(3));
			
		return true;
	}
	
	/**
	 * Queues a Food reward shown at the cell and adds the same amount to both running totals; for
	 * example, 12 food raises totalCollectedFood and pendingFood by 12 each.
	 */
	private void collectFood(int foodAmt, Cell cell) {
		InteractiveReward.instance().addReward(InteractiveReward.RewardType.Food, foodAmt, cell);
		GameContext gcontext = GameContext.instance();
		UserInfo userInfo = gcontext.userInfo;
		userInfo.totalCollectedFood += foodAmt;
		userInfo.pendingFood += foodAmt;
	}
	
	@Override
	public boolean sellCell(Cell cell) {
		if (!super.sellCell(cell)) {
			return false;
		}
		
		Board board = GameContext.instance().board;
		
		// recompute traversability
		board.updateRoadCells();
		board.setupPathfinder();
		
		Item item = cell.getItem();
		if (item.isAnimal() || item.isServiceBuilding()) {
			board.resetAttractionCounts();
		} else if (item.isDoor()) {
			board.getLand().refreshView();
		}
		
		return true;
	}
	
	@Override
	public boolean storeCell(Cell cell) {
		if (!super.storeCell(cell)) {
			return false;
		}
		
		Item item = cell.getItem();
		// The state holds the animal count; a cell with state 3 calls storeItem(itemId, 3), and a
		// state of 0 stores nothing.
		if (item.isAnimal() && cell.getState()>0) {
			// put the animal into storage, this happens after we store the cell
			storeItem(cell.itemId, cell.getState());
		}
		
		Board board = GameContext.instance().board;
		
		// recompute traversability
		board.updateRoadCells();
		board.setupPathfinder();
		
		if (item.isAnimal() || item.isServiceBuilding()) {
			board.resetAttractionCounts();
		} else if (item.isDoor()) {
			board.getLand().refreshView();
		}
		
		return true;
	}
	
	@Override
	public boolean canUnstore(Vertex point, int itemId) {
		if (!super.canUnstore(point, itemId)) return false;

		Item item = Item.loadById(itemId);
		Board board = GameContext.instance().board;
		if (item.isAnimal()) {
			// only one of each animal, and within the attraction cap
			Cell firstCell = board.firstCellWithItemId(itemId);
			if (firstCell!=null || (board.numberOfAttractions()>=board.attractionCap())) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The stored count is looked up by the unrotated item id and added to the new cell's state;
	 * for example, a stored count of 3 on a fresh cell with state 0 gives state 3. Unlike addCell,
	 * a service building's start time is set to now here.
	 */
	public Cell unstoreAtPoint(Vertex point, int itemId) {
		Cell newCell = super.unstore(point, itemId);
		if (newCell == null) return null;
		
		Item item = newCell.getItem();
		int newItemId = item.getUnrotatedItemId();
		GameContext gcontext = GameContext.instance();
		UserItem userItem = gcontext.storedItems.get(String.valueOf(newItemId));
		int count = userItem!=null?userItem.count:0;
		// move the stored animals onto the cell
		if (item.isAnimal() && count>0) {
			if (!gcontext.userInfo.unstoreItem(itemId, count)) return null;
			newCell.setState(newCell.getState()+count);
		}
		
		// recompute traversability
		Board board = gcontext.board;
		board.updateRoadCells();
		board.setupPathfinder();

		// update the cell state
		if (item.isAnimal()) {
			newCell.setStartTime(0);
			board.resetAttractionCounts();
			
			if (hasBredAnimal(itemId)) {
				newCell.flags |= 0x400;
			}
		} else if (item.isServiceBuilding()) {
			// start the service building now
			newCell.setStartTime(gcontext.now());
			board.resetAttractionCounts();
		} else if (item.isDoor()) {
			board.getLand().refreshView();
		}
		
		return newCell;
	}
	
	/**
	 * Accepts only energy-refill items and removes one from storage before granting energy. An
	 * item energy of 0 grants maxEnergy(); any other value is added as is, so 25 adds 25.
	 */
	public boolean useEnergyItemFromInventory(int itemId) {
		Item item = Item.loadById(itemId);

		if(!item.isEnergyRefill())
			return false;
		
		GameContext gcontext = GameContext.instance();
		UserInfo userInfo = gcontext.userInfo;
		if (!userInfo.unstoreItem(itemId))
			return false;
		
		ChangeEvent.UseEnergyItem ev = new ChangeEvent.UseEnergyItem();
		ev.time = gcontext.now();
		ev.itemId = itemId;
		gcontext.addChangeEvent(ev);
		
		if (item.energy == 0) {
			PlayerData.instance().addToEnergy(PlayerData.instance().maxEnergy());
		}
		else {
			PlayerData.instance().addToEnergy(item.energy);
		}
		return true;
	}
	
	// singleton
	public static BoardManager instance() {
		if (instance==null) {
			instance = new BoardManager();
		}
		return instance;
	}
	
	// pairs of amount and icon resource id
	public static ArrayList<Long> setupHarvestAnimationDataWithItemId(int itemId, long cost, long experience, int userLevel, int masteryProgressBonus) {
		Item item = Item.loadById(itemId);
		ArrayList<Long> data = new ArrayList<Long>();
		
		if (cost>0) {
			data.add(cost);
			data.add((long) R.drawable.coins_small);
		}
		
		if (experience>0) {
			data.add(experience);
			data.add((long) R.drawable.exp_small);
		}
		
		if (userLevel >= GameContext.instance().appConstants.minimumLevelForItemMastery && item.hasItemMastery()) {
			data.add((long)masteryProgressBonus);
			data.add((long) R.drawable.mastery_small);
		}
		
		int energyAmt = -energyRequiredForAction(3);
		if (energyAmt!=0) {
			data.add((long)energyAmt);
			data.add((long) R.drawable.energy_small);
		}
		
		return data;
	}
	
	@Override
	public boolean hasMaxFactories() {
		return false;
	}
	
	@Override
	public boolean buildConstructable(Cell cell) {
		if (!super.buildConstructable(cell)) {
			return false;
		}
		
		if (cell.getItem().isAnimal()) {
			// reset the start time
			cell.setStartTime(0);
		} else if (cell.getItem().isServiceBuilding()) {
			GameContext.instance().board.resetAttractionCounts();
		}
		
		return true;
	}
	
	/**
	 * Reads the costs from appConstants on each call. Ids 3, 6, 15 and 17 have costs; any other
	 * id, such as 7, needs 0.
	 */
	public static int energyRequiredForAction(int actionId) {
		GameContext gcontext = GameContext.instance();
		int requiredEnergy = 0;
		switch (actionId) {
			case 3:
				requiredEnergy = gcontext.appConstants.harvestEnergyCost;
				break;
			case 17:
				requiredEnergy = gcontext.appConstants.collectAnimalEnergyCost;
				break;
			case 15:
				requiredEnergy = gcontext.appConstants.feedAnimalEnergyCost;
				break;
			case 6:
				requiredEnergy = gcontext.appConstants.prepareEnergyCost;
				break;
				
			default:
				break;
		}
		
		return requiredEnergy;
	}
	
	public boolean canAffordAction(int actionId) {
		return canAffordAction(actionId, true);
	}
	
	/**
	 * The comparison is strict, so energy exactly equal to the cost is enough: with energy 5 and
	 * cost 5 the check passes. canCollectAnimal passes alert=false, so a failure there opens no
	 * dialog.
	 */
	private boolean canAffordAction(int actionId, boolean alert) {
		if (PlayerData.instance().energy() < energyRequiredForAction(actionId)) {
			// not enough energy, show the warning unless it is already showing
            if (alert &&
                    !ViewUtil.showingOverlay(InsufficientEnergyDialogView.class)) {
                ViewUtil.showOverlay(InsufficientEnergyDialogView.view(AppBase.instance()
                        .currentActivity()));
            }
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the cell instead of a boolean so that buyAnimal can reuse it. When the item has no
	 * attraction, the cell is returned with no cost checks.
	 */
	public Cell canBuyAnimal(int itemId, boolean useFavor) {
		GameContext gcontext = GameContext.instance();
		// find the first cell that is for this item
		Cell cell = gcontext.board.firstCellWithItemId(itemId);
		if (cell==null) {
			return null;
		}
		
		Item item = cell.getItem();
		
		if (item.category!=Item.ITEM_CATEGORY_ANIMAL) {
			return null;
		}
		
		if (cell.currentPreparationStage()>=0 || cell.isUnderConstruction()) {
			return null;
		}
		
		Attraction attraction = item.attraction;
		if (attraction!=null) {
			// can we afford it?
			UserInfo userInfo = gcontext.userInfo;
			// A favor purchase needs only buyExtraFavorCost and may go past the breeding
			// threshold; a normal purchase needs cash, favor and a count below the threshold. For
			// example, with threshold 2, capacity 6 and 2 animals, only a favor purchase passes.
			if (useFavor) {
				if (userInfo.favorAmount < attraction.buyExtraFavorCost) {
					return null;
				}
			} else {
				if (cell.numberOfAnimals()>=attraction.breedingThreshold) {
					// without favor, animals can only be bought up to the breeding threshold
					return null;
				}
				
				if (userInfo.cash < attraction.cost) {
					return null;
				}
				
				if (userInfo.favorAmount < attraction.favorCost) {
					return null;
				}
			}
			
			// and room for more?
			if (cell.numberOfAnimals()>=attraction.capacity) {
				return null;
			}
		}
		
		return cell;
	}
	
	public Cell buyAnimal(int itemId) {
		return buyAnimal(itemId, false);
	}
	
	/**
	 * The event is recorded before any deduction. The cell's state goes up by one even when the
	 * item has no attraction.
	 */
	public Cell buyAnimal(int itemId, boolean useFavor) {
		Cell cell = canBuyAnimal(itemId, useFavor);
		if (cell == null) {
			return null;
		}
		
		GameContext gcontext = GameContext.instance();
		// record the event
		ChangeEvent.BuyAnimal ev = new ChangeEvent.BuyAnimal();
		ev.time = gcontext.now();
		ev.itemId = itemId;
		ev.withFavor = useFavor;
		gcontext.addChangeEvent(ev);
		
		Item item = cell.getItem();
		Attraction attraction = item.attraction;
		
		// deduct it
		if (attraction!=null) {
			UserInfo userInfo = gcontext.userInfo;
			if (useFavor) {
				userInfo.favorAmount -= attraction.buyExtraFavorCost;
			} else {
				userInfo.cash -= attraction.cost;
				userInfo.favorAmount -= attraction.favorCost;
			}
			
            UserInfo.GainQuestMasteryResult questResult = userInfo.gainQuestMasteryForItemId(itemId, 5);
            showQuestMasteryRankedUpDialog(questResult);
			
			InteractiveReward.instance().addReward(InteractiveReward.RewardType.Experience, attraction.experience, cell);
		}

		// add the state
		cell.setState(cell.getState()+1);
		cell.refreshView();
		return cell;
	}
	
	/**
	 * Allowed counts run from 2 up to one below capacity; with capacity 4, counts 2 and 3 pass.
	 */
	public Cell canBreedAnimal(int itemId) {
		GameContext gcontext = GameContext.instance();
		// find the first cell that is for this item
		Cell cell = gcontext.board.firstCellWithItemId(itemId);
		if (cell==null) {
			return null;
		}
		
		Item item = cell.getItem();
		
		if (item.category!=Item.ITEM_CATEGORY_ANIMAL) {
			return null;
		}
		
		// can breed if it has at least 2 purchases
		int count = cell.numberOfAnimals();
		Attraction attraction = item.attraction;
		if (attraction==null || count<2 || count>=attraction.capacity) {
			return null;
		}
						
		// can afford it?
		UserInfo userInfo = gcontext.userInfo;
		if (userInfo.cash < attraction.breedingCost) {
			return null;
		}
		if (userInfo.favorAmount < attraction.breedingFavorCost) {
			return null;
		}
		
		return cell;
	}
	
	/**
	 * Creates a breeding action but leaves the cell's animal count unchanged; collectAnimal adds
	 * the animal later.
	 */
	public boolean breedAnimal(int itemId, int attractionSlot) {
		Cell cell = canBreedAnimal(itemId);
		if (cell == null) {
			return false;
		}
		
		// record the event
		GameContext gcontext = GameContext.instance();
		ChangeEvent.BreedAnimal ev = new ChangeEvent.BreedAnimal();
		ev.time = gcontext.now();
		ev.itemId = itemId;
		ev.slot = attractionSlot;
		gcontext.addChangeEvent(ev);
		
		// create a new breeding action
		UserAttraction breedingAction = new UserAttraction();
		breedingAction.itemId = itemId;
		breedingAction.slot = attractionSlot;
		breedingAction.startTime = gcontext.now();
		// Any entry already stored under this slot key is replaced.
		gcontext.userAttractions().put(String.valueOf(attractionSlot), breedingAction);
		
		// deduct the appropriate amounts for the breeding action
		UserInfo userInfo = gcontext.userInfo;
		Attraction attraction = cell.getItem().attraction;
		if (attraction!=null) {
			userInfo.cash -= attraction.breedingCost;
			userInfo.favorAmount -= attraction.breedingFavorCost;
		}

        UserInfo.GainQuestMasteryResult questResult = userInfo.gainQuestMasteryForItemId(itemId, 20);
        showQuestMasteryRankedUpDialog(questResult);
		
		cell.refreshView();
		
		return true;
	}
	
	/**
	 * Only an expired breeding action can be cleared.
	 */
	public boolean canClearAnimal(int attractionSlot) {
		GameContext gcontext = GameContext.instance();
		UserAttraction userAttraction = (UserAttraction) gcontext.userAttractions().get(String.valueOf(attractionSlot));
		return userAttraction!=null && userAttraction.hasExpired();
	}
	
	/**
	 * Records the event and drops the slot; nothing paid for the breeding is returned.
	 */
	public void clearAnimal(int attractionSlot) {
		if (!canClearAnimal(attractionSlot)) {
			return;
		}

		// record the event
		ChangeEvent.ClearAnimal ev = new ChangeEvent.ClearAnimal();
		GameContext gcontext = GameContext.instance();
		ev.time = gcontext.now();
		ev.slot = attractionSlot;
		gcontext.addChangeEvent(ev);
		
		gcontext.userAttractions().remove(String.valueOf(attractionSlot));
	}
	
	// returns cell for attraction slot
	public Cell canCollectAnimal(int attractionSlot) {
		GameContext gcontext = GameContext.instance();
		UserAttraction userAttraction = (UserAttraction) gcontext.userAttractions().get(String.valueOf(attractionSlot));
		// An itemId of 0 is treated the same as an empty slot.
		if (userAttraction==null || userAttraction.itemId==0) {
			// need valid breeding action
			return null;
		}
		
		// find the first cell with that animal on the board
		Cell cell = gcontext.board.firstCellWithItemId(userAttraction.itemId);
		if (cell==null) {
			return null;
		}
			
		Item item = cell.getItem();
		
		// can only collect if we have capacity
		if (cell.numberOfAnimals()>=item.attraction.capacity) {
			return null;
		}
		
		if (!canAffordAction(17, false)) {
			return null;
		}
		
		// unless instant completed, the breeding cycle must be finished and not expired
		boolean instantCompleted = (userAttraction.flags & UserAttraction.BREEDING_FLAG_FERTILIZED) != 0;
		if (!instantCompleted && (!userAttraction.readyToCollect() || userAttraction.hasExpired())) {
			return null;
		}
		
		return cell; 
	}
	
	/**
	 * Runs canCollectAnimal, records the event, grants experience, deducts
	 * collectAnimalEnergyCost, then frees the slot and adds one animal to the cell.
	 */
	public Cell collectAnimal(int attractionSlot) {
		Cell cell = canCollectAnimal(attractionSlot);
		if (cell == null) {
			return null;
		}
		
		GameContext gcontext = GameContext.instance();
		// record the event
		ChangeEvent.CollectAnimal ev = new ChangeEvent.CollectAnimal();
		ev.time = gcontext.now();
		ev.slot = attractionSlot;
		gcontext.addChangeEvent(ev);
		
		Item item = cell.getItem();
		Attraction attraction = item.attraction;
		if (attraction==null) {
			return null;
		}
		
		// track stats
		UserInfo userInfo = gcontext.userInfo;
		String key = String.valueOf(cell.itemId);
		StormHashMap savedState = userInfo.savedState();
		// This per-item counter is the key hasBredAnimal looks for.
		int cnt = savedState.getInt(key) + 1;
		savedState.put(key, cnt);
		
		// collecting, so give them points
		InteractiveReward.instance().addReward(InteractiveReward.RewardType.Experience, attraction.experience, cell);
		
		// deduct the energy
		PlayerData.instance().addToEnergy(-energyRequiredForAction(17));
		
		UserInfo.GainQuestMasteryResult questResult = userInfo.gainQuestMasteryForItemId(cell.getItem().getUnrotatedItemId(), 21);
        showQuestMasteryRankedUpDialog(questResult);
		
		gcontext.userAttractions().remove(String.valueOf(attractionSlot));
		cell.setState(cell.getState()+1);
		cell.flags |= 0x400;
		cell.refreshView();
		
		return cell;
	}
	
	/**
	 * A null cell fails at once. The energy check runs before the food check and may open the
	 * energy dialog even when food is also short.
	 */
	public boolean canFeedAnimal(Cell cell) {
		if (cell==null || !cell.canFeed() || !canAffordAction(15)) {
			return false;
		}
		
		UserInfo userInfo = GameContext.instance().userInfo;
		if (userInfo.food < cell.requiredFood()) {
			return false;
		}
		
		return true;
	}
	
	public boolean hasBredAnimal(int itemId) {
		GameContext gcontext = GameContext.instance();
		UserInfo userInfo = gcontext.userInfo;
		Object breedingCount = userInfo.savedState().get(String.valueOf(itemId));
		// True as soon as any value is stored under the item id, whatever that value is.
		return breedingCount != null ? true : false;
	}
	
	public boolean feedAnimal(Cell cell) {
		if (!canFeedAnimal(cell)) {
			return false;
		}
		
		// The tutorial hook is notified before any state changes.
		TutorialParser.instance().feedAnimal(cell);
		
		// record the event
		GameContext gcontext = GameContext.instance();
		ChangeEvent.FeedAnimal ev = new ChangeEvent.FeedAnimal();
		ev.time = gcontext.now();
		ev.itemId = cell.itemId;
		GameContext.instance().addChangeEvent(ev);
		
		UserInfo userInfo = gcontext.userInfo;

        UserInfo.GainQuestMasteryResult questResult = userInfo.gainQuestMasteryForItemId(cell.getItem().getUnrotatedItemId(), 4);
        showQuestMasteryRankedUpDialog(questResult);
		
		userInfo.food -= cell.requiredFood();
		PlayerData.instance().addToEnergy(-energyRequiredForAction(15));
		// also give the player some experience points
		InteractiveReward.instance().addReward(InteractiveReward.RewardType.Experience, gcontext.appConstants.supplyFoodExperience, cell);
		
		// Uses the event's timestamp, so the cell's start time and the recorded event share one
		// time.
		cell.setStartTime(ev.time);
		cell.refreshView();
		return true;
	}
	
	public boolean canFertilizeAnimal(int attractionSlot) {
		GameContext gcontext = GameContext.instance();
		UserAttraction userAttraction = (UserAttraction) gcontext.userAttractions().get(String.valueOf(attractionSlot));
		// An action that is already ready to collect cannot be fertilized.
		if (userAttraction==null || userAttraction.itemId==0 || userAttraction.readyToCollect()) {
			return false;
		}
		
		// can afford the instant complete?
		UserInfo userInfo = gcontext.userInfo;
		int favor = userAttraction.instantCompleteCost();
		if (userInfo.favorAmount < favor) {
			return false;
		}
		
		// cannot fertilize the same one twice!
		boolean alreadyCompleted = (userAttraction.flags & UserAttraction.BREEDING_FLAG_FERTILIZED) != 0;
		if (alreadyCompleted) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Setting the fertilized flag lets canCollectAnimal accept the slot at once and makes
	 * canFertilizeAnimal refuse a second attempt.
	 */
	public boolean fertilizeAnimal(int attractionSlot) {
		if (!canFertilizeAnimal(attractionSlot)) {
			return false;
		}
		// record the event
		ChangeEvent.FertilizeAnimal ev = new ChangeEvent.FertilizeAnimal();
		GameContext gcontext = GameContext.instance();
		ev.time = gcontext.now();
		ev.slot = attractionSlot;
		gcontext.addChangeEvent(ev);
		
		// deduct favor, and mark this UserAttraction as complete!
		UserAttraction userAttraction = (UserAttraction) gcontext.userAttractions().get(String.valueOf(attractionSlot));
		if (userAttraction!=null) {
			userAttraction.flags |= UserAttraction.BREEDING_FLAG_FERTILIZED;
			int favor = userAttraction.instantCompleteCost();
			gcontext.userInfo.favorAmount -= favor;
		}
		
		return true;
	}
}
