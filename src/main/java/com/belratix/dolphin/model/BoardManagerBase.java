package com.belratix.dolphin.model;

import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.InputHandling.InteractiveReward;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.view.MessageDialogView;

import java.util.List;

/**
 * The generic rules of the player's board: room, prices, placing, building, growing, harvesting
 * and storage. Prices are paid here and experience is given here; energy, food, the animals and
 * the change events are the zoo's BoardManager's.
 */
public class BoardManagerBase {
	/** The flags a new growth cycle starts without. */
	private static final int GROWTH_FLAGS = CellBase.FLAG_READY | CellBase.FLAG_FERTILIZED
			| CellBase.FLAG_WATERED | CellBase.FLAG_DEAD;


	private static Board board() {
		return GameContext.instance().board;
	}

	private static UserInfo userInfo() {
		return GameContext.instance().userInfo;
	}

	private static int now() {
		return GameContext.instance().now();
	}

	public int allowedWidth() {
		return GameContext.instance().currentBoard().width;
	}

	public int allowedHeight() {
		return GameContext.instance().currentBoard().height;
	}

	private static boolean canAfford(Item item) {
		return userInfo().cash >= item.cost && userInfo().favorAmount >= item.favorCost;
	}

	private static void pay(Item item) {
		userInfo().cash -= item.cost;
		userInfo().favorAmount -= item.favorCost;
	}

	private static void gainExperience(int amount, Cell cell) {
		InteractiveReward.instance().addReward(InteractiveReward.RewardType.Experience, amount, cell);
	}

	/**
	 * Whether itemId fits at the grid point p: inside the allowed area and over no cell but ignore.
	 */
	public boolean canOccupyCell(Vertex p, int itemId, Cell ignore) {
		Item item = ItemBase.loadById(itemId);
		int x = CellBase.boardUnits(p.x), z = CellBase.boardUnits(p.z);
		if (x < 0 || z < 0 || x + item.width > allowedWidth() || z + item.height > allowedHeight()) {
			return false;
		}
		for (Cell cell : board().cells) {
			Item other = cell.getItem();
			if (cell != ignore && x < cell.x + other.width && cell.x < x + item.width
					&& z < cell.z + other.height && cell.z < z + item.height) {
				return false;
			}
		}
		return true;
	}

	public boolean canAddCell(Vertex p, int itemId, Cell replacedCell) {
		Item item = ItemBase.loadById(itemId);
		return canAfford(item) && canOccupyCell(p, itemId, replacedCell) && !(item.isFactory() && hasMaxFactories());
	}

	/**
	 * Buys itemId and places it at p, if it fits and the player can pay.
	 */
	public Cell addCell(Vertex p, int itemId) {
		Item item = ItemBase.loadById(itemId);
		if (!canAfford(item) || !canOccupyCell(p, itemId, null)) {
			return null;
		}
		pay(item);
		Cell cell = place(p, item, false);
		gainExperience(item.addToWorldExperience(), cell);
		return cell;
	}

	/**
	 * A new cell on the board: a staged building at its first stage and a constructable one under
	 * construction (unless finished), anything with a maturity growing from now.
	 */
	private static Cell place(Vertex p, Item item, boolean finished) {
		Cell cell = new Cell(p, item.id);
		if (!finished && !item.preparationStages.isEmpty()) {
			cell.preparationStage = 0;
		} else if (!finished && item.isConstructable()) {
			cell.flags |= CellBase.FLAG_UNDER_CONSTRUCTION;
		} else if (item.maturity > 0) {
			cell.setStartTime(now());
		}
		board().cells.add(cell);
		cell.refreshView();
		return cell;
	}

	public boolean canPrepareCell(Cell c) {
		return c.isInPreparation();
	}

	/**
	 * Builds the next stage; after the last one the building is finished and starts its timer.
	 */
	public boolean prepareCell(Cell c) {
		if (!canPrepareCell(c)) {
			return false;
		}
		Item item = c.getItem();
		gainExperience(item.preparationExperience(), c);
		if (++c.preparationStage >= item.preparationStages.size()) {
			c.preparationStage = -1;
			c.setStartTime(item.maturity > 0 ? now() : 0);
		}
		c.refreshView();
		return true;
	}

	public boolean moveCell(Cell c, Vertex p, int newItemId) {
		if (!c.canMove() || !canOccupyCell(p, newItemId, c)) {
			return false;
		}
		c.x = CellBase.boardUnits(p.x);
		c.z = CellBase.boardUnits(p.z);
		c.itemId = newItemId;
		c.clearAssociatedView();
		c.refreshView();
		return true;
	}

	public boolean canHarvestCell(Cell c) {
		return c.canHarvest();
	}

	/**
	 * Harvests a ready cell (its income, experience and mastery; the timer starts again) and takes
	 * in a neighbour's watering. False when the cell is neither ready nor watered.
	 */
	public boolean harvestCell(Cell c, boolean generateEvent) {
		boolean ready = c.canHarvest();
		if (!ready && !c.isWatered()) {
			return false;
		}
		c.flags &= ~CellBase.FLAG_WATERED;
		if (ready) {
			Item item = c.getItem();
			reward(item, c, c.income());
			c.flags &= ~(CellBase.FLAG_READY | CellBase.FLAG_FERTILIZED);
			c.setStartTime(item.maturity > 0 ? now() : 0);
		}
		c.refreshView();
		return true;
	}

	public boolean harvestCell(Cell c) {
		return harvestCell(c, true);
	}

	/**
	 * Pays a harvest of item: income, its harvest experience and mastery points.
	 */
	private void reward(Item item, Cell c, int income) {
		userInfo().cash += income;
		List<Integer> experience = item.netFinishExperience();
		gainExperience(experience.get(experience.size() - 1), c);
		showQuestMasteryRankedUpDialog(userInfo().gainQuestMasteryForItemId(item.id, 3));
	}

	public boolean canHarvestContractCell(Cell c) {
		return c.canHarvestContract();
	}

	public boolean harvestContractCell(Cell c) {
		if (!canHarvestContractCell(c)) {
			return false;
		}
		Item contract = c.getSecondaryItem();
		reward(contract, c, (int) contract.income);
		clearContract(c);
		return true;
	}

	/**
	 * Plants the contract itemId in an empty factory, for its price.
	 */
	public boolean startContractCell(Cell c, int itemId) {
		Item item = ItemBase.loadById(itemId);
		if (!c.canShowMarket() || !item.isContract() || !canAfford(item)) {
			return false;
		}
		pay(item);
		c.secondaryItemId = itemId;
		c.flags &= ~GROWTH_FLAGS;
		c.setStartTime(now());
		c.refreshView();
		showQuestMasteryRankedUpDialog(userInfo().gainQuestMasteryForItemId(itemId, 5));
		return true;
	}

	/**
	 * Planting (action 2): the cell takes itemId as its contract where the cell allows it.
	 */
	public boolean updateCell(Cell c, int itemId) {
		return c.canTransitionToItemId(itemId) && startContractCell(c, itemId);
	}

	/**
	 * Clears a withered contract, or cancels a growing one.
	 */
	public boolean clearContractCell(Cell c) {
		if (!c.canClean() && !c.canCancelContract()) {
			return false;
		}
		clearContract(c);
		return true;
	}

	private static void clearContract(Cell c) {
		c.secondaryItemId = c.cleanedItemId();
		c.flags &= ~GROWTH_FLAGS;
		c.setStartTime(0);
		c.refreshView();
	}

	public boolean canFertilizeCell(Cell c) {
		return c.canFertilize() && userInfo().favorAmount >= c.getFertilizeCost();
	}

	/**
	 * Makes the cell ready at once, for getFertilizeCost() gems.
	 */
	public boolean fertilizeCell(Cell c) {
		if (!canFertilizeCell(c)) {
			return false;
		}
		userInfo().favorAmount -= c.getFertilizeCost();
		c.flags |= CellBase.FLAG_FERTILIZED;
		c.refreshView();
		return true;
	}

	/**
	 * Watering is done on a neighbour's zoo, with that neighbour's water.
	 */
	public boolean canWaterCell(Cell c) {
		GameContext gcontext = GameContext.instance();
		return gcontext.isCurrentBoardForeign() && gcontext.foreignProfileInfo.water > 0 && c.canWater();
	}

	/**
	 * Waters a neighbour's cell for a point of karma.
	 */
	public boolean waterCell(Cell c) {
		if (!canWaterCell(c)) {
			return false;
		}
		c.flags |= CellBase.FLAG_WATERED;
		GameContext.instance().foreignProfileInfo.water--;
		userInfo().karmaAmount++;
		c.refreshView();
		return true;
	}

	/**
	 * Sells the cell for its sellPrice().
	 */
	public boolean sellCell(Cell c) {
		if (!removeCell(c)) {
			return false;
		}
		userInfo().cash += c.sellPrice();
		return true;
	}

	/**
	 * Takes the cell off the board into storage, as one of its item.
	 */
	public boolean storeCell(Cell c) {
		if (!removeCell(c)) {
			return false;
		}
		storeItem(c.getItem().getUnrotatedItemId(), 1);
		return true;
	}

	private static boolean removeCell(Cell c) {
		if (!board().cells.remove(c)) {
			return false;
		}
		c.clearAssociatedView();
		return true;
	}

	public void storeItem(int itemId, int count) {
		UserItem userItem = GameContext.instance().storedItems.get(String.valueOf(itemId));
		if (userItem == null) {
			userItem = new UserItem();
			userItem.itemId = itemId;
			GameContext.instance().storedItems.put(String.valueOf(itemId), userItem);
		}
		userItem.count += count;
	}

	private static int storedCount(int itemId) {
		UserItem userItem = GameContext.instance().storedItems.get(String.valueOf(itemId));
		return userItem != null ? userItem.count : 0;
	}

	public boolean hasStoredItemId(int itemId) {
		return storedCount(itemId) > 0;
	}

	public boolean canUnstore(Vertex p, int itemId) {
		return hasStoredItemId(itemId) && canOccupyCell(p, itemId, null);
	}

	/**
	 * Places one stored itemId, finished, at p.
	 */
	public Cell unstore(Vertex p, int itemId) {
		if (!canUnstore(p, itemId)) {
			return null;
		}
		userInfo().unstoreItem(itemId);
		return place(p, ItemBase.loadById(itemId), true);
	}

	/**
	 * No factory limit unless a game sets one.
	 */
	public boolean hasMaxFactories() {
		return false;
	}

	/**
	 * Finishes a constructable building once storage holds all its parts, which it uses up.
	 */
	public boolean buildConstructable(Cell c) {
		Item item = c.getItem();
		if (!c.isUnderConstruction()) {
			return false;
		}
		for (Object part : item.parts) {
			StormHashMap p = (StormHashMap) part;
			if (storedCount(p.getInt("itemId")) < p.getInt("count")) {
				return false;
			}
		}
		for (Object part : item.parts) {
			StormHashMap p = (StormHashMap) part;
			userInfo().unstoreItem(p.getInt("itemId"), p.getInt("count"));
		}
		c.flags &= ~CellBase.FLAG_UNDER_CONSTRUCTION;
		c.setStartTime(item.maturity > 0 ? now() : 0);
		gainExperience(item.experience, c);
		c.refreshView();
		return true;
	}

	public void showQuestMasteryRankedUpDialog(UserInfo.GainQuestMasteryResult r) {
		if (r != null) {
			MessageDialogView.getViewWithSuccessMessage(AppBase.instance().currentActivity(),
					String.format("%s mastery: rank %d!", r.item.name, r.rank)).show();
		}
	}

	/**
	 * Wall type 1 is the wall along x = 0, whose items take rotation 1; others take rotation 0.
	 */
	public int getItemRotationForWallType(int wallType) {
		return wallType == 1 ? 1 : 0;
	}
}
