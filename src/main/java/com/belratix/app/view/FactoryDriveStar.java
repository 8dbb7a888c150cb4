/*
 * Draws a factory cell on the board with up to three billboards: the main frame image, a status
 * badge and a bobbing water badge. Each billboard is created on the first call to its accessor and
 * released in `dealloc`. `refresh` runs in a fixed order: frame, status (only when the item view
 * sets `usesReady`), water, tint, then the superclass. `billboardList` hands out only the
 * billboards that exist and are visible, and `selfRefresh` animates the water badge's bob.
 */
package com.belratix.app.view;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.drive.images.Color;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.FarmBillboardPrimitive;
import com.belratix.dolphin.view.FarmDriveStar;

import java.util.List;

public class FactoryDriveStar extends FarmDriveStar
{
	private FarmBillboardPrimitive billboard;
	private FarmBillboardPrimitive statusBillboard;
	private FarmBillboardPrimitive waterBillboard;
	/**
	 * Last state computed by `updateStatus`; it picks the status badge texture.
	 */
	protected FactoryState state;
	/**
	 * Expired flag from the previous frame update, used to set the withered texture only when
	 * expiry first appears.
	 */
	protected boolean contractExpired = false;
	/**
	 * Phase of the water bob, started at the cell's x plus z so that neighbouring cells bob out of
	 * step.
	 */
	private float bounceAnimation;
	/**
	 * Visibility last applied to the water badge, so the badge is touched only when it changes.
	 */
	protected boolean showingWater;
	/**
	 * Frame index last shown, or -1 when no frame was chosen (expired cell or no textures).
	 */
	protected int showingFrameId = -1;
	protected int contractId = -1;

	enum FactoryState
	{
		FactoryStateNone,
		FactoryStateReady,
		FactoryStateContractReady,
		FactoryStateContractExpired
	};

	public FactoryDriveStar(DriveModel model_)
	{
		super(model_);
	}

	public void dealloc()
	{
		// Each billboard is released and set to null, so a later accessor call would build a new
		// one.
		if(billboard != null) {
			billboard.dealloc();
			billboard = null;
		}

		if(waterBillboard != null) {
			waterBillboard.dealloc();
			waterBillboard = null;
		}

		if(statusBillboard != null) {
			statusBillboard.dealloc();
			statusBillboard = null;
		}

		super.dealloc();
	}

	public FarmBillboardPrimitive billboard()
	{
		if(billboard == null) {
			billboard = new FarmBillboardPrimitive(this);

			// Offset and size are read from the item view only when the billboard is created;
			// later changes to the item view do not move or resize it.
			StormHashMap itemView = this.itemView();
			float offsetX = itemView.getFloat("offsetX");
			float offsetZ = itemView.getFloat("offsetZ");
			billboard.setOffset(Vertex.make(offsetX, 0, offsetZ));

			billboard.width = itemView.getFloat("width");
			billboard.height = itemView.getFloat("height");
			billboard.priority = 1;
			billboard.setLayer(100);
		}
		return billboard;
	}

	public FarmBillboardPrimitive statusBillboard()
	{
		if(statusBillboard == null) {
			statusBillboard = new FarmBillboardPrimitive(this);

			statusBillboard.setOffset(Vertex.make(itemView().getFloat("readyOffsetX"),
			                                      0,
			                                      itemView().getFloat("readyOffsetZ")));
			statusBillboard.setLayer(100);
			statusBillboard.priority = 2;
		}

		// Offset and layer are set once, but texture and size are looked up again on every call
		// from `driveStarData` under the key for the current state. A missing entry leaves the
		// previous texture in place.
		String key = "factoryReady";
		if(state == FactoryState.FactoryStateContractReady)
			key = "contractReady";
		else if(state == FactoryState.FactoryStateContractExpired)
			key = "contractExpired";

		StormHashMap stateData = (StormHashMap)GameContext.instance().driveStarData.get(key);

		if(stateData != null) {
			statusBillboard.width = stateData.getFloat("width");
			statusBillboard.height = stateData.getFloat("height");
			statusBillboard.setTextureFile(stateData.getString("texture"));
		}
		return statusBillboard;
	}

	public FarmBillboardPrimitive waterBillboard()
	{
		if(waterBillboard == null) {
			waterBillboard = new FarmBillboardPrimitive(this);

			StormHashMap watered = (StormHashMap)GameContext.instance().driveStarData.get("watered");
			if(watered != null) {
				waterBillboard.setOffset(Vertex.make(watered.getFloat("offsetX"),
				                                     0,
				                                     watered.getFloat("offsetZ")));
				waterBillboard.width = watered.getFloat("width");
				waterBillboard.height = watered.getFloat("height");
				waterBillboard.setTextureFile(watered.getString("texture"));
			}

			waterBillboard.setLayer(100);

			waterBillboard.priority = 3;
			Cell cell = cell();
			bounceAnimation = cell.x + cell.z;
		}
		return waterBillboard;
	}

	public void updateStatus()
	{
		FactoryState newState = FactoryState.FactoryStateNone;
		Cell cell = cell();
		// A contract that is neither harvestable nor clearable gives `FactoryStateNone`, which
		// hides the badge. A cell without a contract always shows the ready badge.
		if(cell.getSecondaryItem().isContract()) {
			if(cell.canHarvestContract())
				newState = FactoryState.FactoryStateContractReady;
			else if(cell.canClearContract())
				newState = FactoryState.FactoryStateContractExpired;
		} else {
			newState = FactoryState.FactoryStateReady;
		}

		state = newState;

		// The badge is also hidden while the cell is under construction, whatever the state.
		statusBillboard().setHidden(state == FactoryState.FactoryStateNone || cell.isUnderConstruction());
	}

	public StormHashMap itemView()
	{
		Cell cell = cell();
		// Uses the secondary item's view when one is attached, otherwise the main item's view;
		// every texture and offset lookup in this class goes through here.
		return (cell.secondaryItemId > 0) ? cell.getSecondaryItem().itemView : cell.getItem().itemView;
	}

	// MARK:- refresh
	public void updateFrameState()
	{
		int frameId = -1;
		Cell cell = cell();
		boolean contractHasExpired = cell.isDead();

		if(contractHasExpired) {
			// The withered texture is set only on the update where the cell first becomes dead.
			// `frameId` stays -1, so `showingFrameId` becomes -1.
			if(contractHasExpired != contractExpired) {
				billboard().setTextureFile(itemView().getString("witheredTexture"));
			}
		} else {
			List<?> textures = itemView().getArray("textures");
			if(textures != null) {
				frameId = cell.frameId();
				int textureCount = textures.size();
				// skip an "empty" frame unless it is the last one
				if (frameId < (textureCount-1)) {
					if(textures.get(frameId).toString().equals("empty")) {
						frameId += 1;
					}
				}
				billboard().setTextureFile(textures.get(frameId).toString());
			}
		}

		contractExpired = contractHasExpired;
		showingFrameId = frameId;
	}

	public boolean showWater()
	{
		GameActivity gameActivity = CallCenter.getGameActivity();
		// Water is hidden in four of the game activity's modes.
		return gameActivity.mode != 10 && gameActivity.mode != 8 && gameActivity.mode != 6 && gameActivity.mode != 9;
	}

	public void updateWaterState()
	{
		boolean cellIsWatered = (cell().isWatered() && showWater());
		if(showingWater != cellIsWatered) {
			// The first call with a watered, visible cell creates the water billboard; while the
			// cell stays dry it is never built.
			waterBillboard().setHidden(!cellIsWatered);
			showingWater = cellIsWatered;
		}
	}

	// MARK:- overrides

	public String haloTexture()
	{
		String texture;
		if(cell().canClearContract())
			texture = itemView().getString("witheredHaloTexture");
		else {
			List<?> textures = itemView().getArray("haloTextures");
			// A -1 frame index is clamped to 0, and the field itself is changed, so the halo uses
			// the first entry.
			if(showingFrameId < 0)
				showingFrameId = 0;

			texture = (textures == null) ? null : (String)textures.get(showingFrameId);
		}
		return texture;
	}

	public void refresh()
	{
		updateFrameState();

		if(itemView().getBoolean("usesReady"))
			updateStatus();

		updateWaterState();

		updateColor();

		super.refresh();
	}

	public void updateColor()
	{
		Color c;
		// Queued cells are tinted pale green and partly transparent; all others are drawn untinted
		// and opaque.
		if(cell().queued)
			c = new Color(150, 255, 150, 200);
		else
			c = new Color(255, 255, 255, 255);

		billboard().color = c;
	}

	public BillboardPrimitive[] billboardList()
	{
		BillboardPrimitive mainEntry = null;
		BillboardPrimitive statusEntry = null;
		BillboardPrimitive waterEntry = null;

		if(billboard != null)
			mainEntry = billboard;
		if(statusBillboard != null && !statusBillboard.isHidden())
			statusEntry = statusBillboard;
		if(waterBillboard != null && !waterBillboard.isHidden())
			waterEntry = waterBillboard;

		// The array always has three slots in main, status, water order, with null for any
		// billboard that is missing or hidden.
		return new BillboardPrimitive[] { mainEntry, statusEntry, waterEntry };
	}

	public void selfRefresh()
	{
		if(waterBillboard != null && !waterBillboard.isHidden()) {
			// Starts from the original offset each time, so the y value is replaced, not added up.
			// The phase grows 0.5 per call and y moves between -0.1 and 0.1; a phase of 0 gives
			// 0.1, and one full bob takes about 12.6 calls.
			Vertex offset = waterBillboard.originalOffset();
			bounceAnimation += 0.5f;
			offset.y = (float)(0.1 * Math.cos(bounceAnimation));
			waterBillboard.setOffset(offset);
		}
	}
}
