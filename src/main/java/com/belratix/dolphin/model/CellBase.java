package com.belratix.dolphin.model;

import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.geometry.Vertex;

/**
 * A placed item. x and z are board units (120 per grid cell) of its origin corner.
 * state: for animals the number of animals - 1. startTime: server seconds when the current
 * growth (crop, contract, feeding, shop cycle) started, 0 = idle.
 * flags: 1 harvest-ready (items without maturity), 2 fertilized (ready at once), 8 watered,
 * 0x10 withered, 0x20 under construction (a constructable building still missing its parts),
 * 0x400 baby animal. preparationStage: the stage of a staged building being built, -1 = finished.
 */
public class CellBase extends DriveModel {
	static final int FLAG_READY = 1;
	static final int FLAG_FERTILIZED = 2;
	static final int FLAG_WATERED = 8;
	static final int FLAG_DEAD = 0x10;
	static final int FLAG_UNDER_CONSTRUCTION = 0x20;
	private static final Item NO_ITEM = new Item();

	public int x;
	public int z;
	public int itemId;
	public int secondaryItemId;
	public int flags;
	public int preparationStage = -1;
	public int roadNeighbors;
	public int riverNeighbors;
	public int lastFrameId;
	public boolean phantom;
	public boolean queued;
	protected int state;
	protected int startTime;

	public CellBase(int x, int z, int itemId, int secondaryItemId, int state, int startTime, int flags) {
		this.x = x;
		this.z = z;
		this.itemId = itemId;
		this.secondaryItemId = secondaryItemId;
		this.state = state;
		this.startTime = startTime;
		this.flags = flags;
	}

	public CellBase(int x, int z, int itemId, int startTime, int flags) {
		this(x, z, itemId, 0, 0, startTime, flags);
	}

	public CellBase(int x, int z, int itemId, int startTime) {
		this(x, z, itemId, 0, 0, startTime, 0);
	}

	/**
	 * A new cell whose origin is the grid cell holding point.
	 */
	public CellBase(Vertex point, int itemId) {
		this(boardUnits(point.x), boardUnits(point.z), itemId, 0);
	}

	static int boardUnits(float gridCoordinate) {
		return (int) Math.floor(gridCoordinate) * 120;
	}

	/**
	 * The item, or an empty item (id 0) when there is none, such as a factory's missing contract.
	 */
	private static Item itemOrNone(int id) {
		Item item = ItemBase.loadById(id);
		return item != null ? item : NO_ITEM;
	}

	public Item getItem() {
		return itemOrNone(itemId);
	}

	public Item getSecondaryItem() {
		return itemOrNone(secondaryItemId);
	}

	/** The item whose timer the cell runs: a factory's contract, else its own item. */
	protected Item growingItem() {
		return getItem().isFactory() ? getSecondaryItem() : getItem();
	}

	public Vertex getPoint() {
		return Vertex.make(x / 120f, 0, z / 120f);
	}

	public Vertex getCenter() {
		return Vertex.make((x + getItem().width / 2f) / 120f, 0, (z + getItem().height / 2f) / 120f);
	}

	/**
	 * Whether the cell's footprint covers the grid point p.
	 */
	public boolean covers(Vertex p) {
		float bx = p.x * 120, bz = p.z * 120;
		return bx >= x && bx < x + getItem().width && bz >= z && bz < z + getItem().height;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int t) {
		startTime = t;
	}

	public int getState() {
		return state;
	}

	public void setState(int s) {
		state = s;
	}

	public boolean isUnderConstruction() {
		return (flags & FLAG_UNDER_CONSTRUCTION) != 0;
	}

	public boolean isInPreparation() {
		return preparationStage >= 0;
	}

	/**
	 * Withered: flagged, or a growing item with a lifespan left alone past maturity + lifespan.
	 */
	public boolean isDead() {
		Item item = growingItem();
		return (flags & FLAG_DEAD) != 0 || (item.lifespan > 0 && startTime > 0
				&& GameContext.instance().now() >= startTime + item.maturity + item.lifespan);
	}

	public boolean isWatered() {
		return (flags & FLAG_WATERED) != 0;
	}

	public boolean isRoad() {
		return getItem().isRoad();
	}

	public boolean canWater() {
		return isWaterable() && !isWatered();
	}

	public int currentPreparationStage() {
		return preparationStage;
	}

	/**
	 * 0 to 1 through the growing item's maturity; 1 once fertilized or (items without maturity)
	 * flagged ready, else 0 while building, withered or idle.
	 */
	public float percentCompleted() {
		Item item = growingItem();
		if ((flags & FLAG_FERTILIZED) != 0) return 1;
		if (isInPreparation() || isUnderConstruction() || isDead()) return 0;
		if (item.maturity <= 0) return (flags & FLAG_READY) != 0 ? 1 : 0;
		if (startTime <= 0) return 0;
		return Math.min(1f, (GameContext.instance().now() - startTime) / (float) item.maturity);
	}

	public int secondsToMaturity() {
		int maturity = growingItem().maturity;
		return startTime <= 0 ? maturity : Math.max(0, startTime + maturity - GameContext.instance().now());
	}

	/**
	 * Fertilizing (finishing at once) costs the fertilizer item's gems.
	 */
	public int getFertilizeCost() {
		return ItemBase.loadById(GameContext.instance().appConstants.fertilizerItemId).favorCost;
	}

	/**
	 * What selling the cell gives back: half its cash price.
	 */
	public int sellPrice() {
		return getItem().cost / 2;
	}

	public int income() {
		return (int) getItem().income;
	}

	/**
	 * A constructable building still missing its parts shows its actions (the parts screen).
	 */
	public boolean canShowActions() {
		return isUnderConstruction();
	}

	public boolean canCancelContract() {
		return false;
	}

	public boolean canHarvest() {
		return (flags & (FLAG_READY | FLAG_FERTILIZED)) != 0;
	}

	public boolean canHarvestContract() {
		return false;
	}

	public boolean canClearContract() {
		return isDead();
	}

	public boolean flagIsSet(int f) {
		return (flags & f) != 0;
	}

	public int frameId() {
		return 0;
	}

	public boolean canClean() {
		return isDead();
	}

	public boolean canTransitionToItemId(int id) {
		return false;
	}

	public boolean canMove() {
		return true;
	}

	public boolean canShowMarket() {
		return false;
	}

	public boolean isWaterable() {
		return getItem().canWater() && !isDead();
	}

	public boolean canFertilize() {
		return false;
	}

	/**
	 * The contract a cleared factory is left with (none).
	 */
	public int cleanedItemId() {
		return 0;
	}
}
