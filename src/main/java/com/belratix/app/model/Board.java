/*
 * Holds the zoo grid, plus lists of road, store and animal cells, a lazily built pathfinder and
 * cached attraction counts. Loading new cells through setSerializedCells drops the pathfinder and
 * marks the counts stale. The next pathfinder() call rebuilds the walkability map and the lists,
 * then resets every avatar. The counts use -1 for stale and are recomputed on the next read.
 */
package com.belratix.app.model;

import com.belratix.app.controllers.GameController;
import com.belratix.dolphin.drive.PathFinder;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardBase;
import com.belratix.dolphin.model.GameContext;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressWarnings("serial")
public class Board extends BoardBase {
	
	/**
	 * allStores and allAnimals stay null until setupPathfinder runs; allRoads starts empty from
	 * prepare.
	 */
	public ArrayList<Cell> allStores;
	
	public ArrayList<Cell> allAnimals;
	
	public ArrayList<Cell> allRoads;
	
	protected boolean isReady;
	
	public Land land;

	private PathFinder pathfinder;

	private int numberOfDoors;
	
	/**
	 * -1 marks this and numberOfAttractions as stale; refreshAttractionCounts recomputes both
	 * together.
	 */
	private int attractionCap;
	
	private int numberOfAttractions;

	public Board() {
		this.prepare();
	}

	public static Board currentBoard() {
		return GameContext.instance().currentBoard();
	}
	
	/**
	 * The pathfinder is dropped so the next pathfinder() call rebuilds it and the cell lists from
	 * the new cells.
	 */
	public void setSerializedCells(String serializedCells) {
		super.setSerializedCells(serializedCells);
		if (pathfinder != null) {
			pathfinder = null;
		}
		this.resetAttractionCounts();
	}
	
	public Land getLand() {
		return land;
	}
	
	/**
	 * Recounts on every call instead of caching.
	 */
	protected int numberOfDoors() {
		numberOfDoors = 0;
		for (Cell cell : cells) {
			Item item = cell.getItem();
			if (item.isDoor()) {
				numberOfDoors++;
			}
		}
		return numberOfDoors;
	}
	
	/**
	 * The cap starts from initAttractionCap and adds each finished service building's population:
	 * init 5 plus buildings of 3 and 4 gives 12. Each animal cell counts as one attraction and is
	 * skipped for the cap.
	 */
	protected void refreshAttractionCounts() {
		attractionCap = GameContext.instance().appConstants.initAttractionCap;
		numberOfAttractions = 0;
		for (Cell cell : cells) {
			Item item = cell.getItem();
			if (item.isAnimal()) {
				numberOfAttractions++;
				continue;
			} 
			if (item.isServiceBuilding() && !cell.isInPreparation() && !cell.isUnderConstruction()) {				
				attractionCap += item.population;
			}
		}
	}
	
	public void resetAttractionCounts() {
		numberOfAttractions = -1;
		attractionCap = -1;
	}
	
	public int numberOfAttractions() {
		if (numberOfAttractions < 0) {
			this.refreshAttractionCounts();
		}
		return numberOfAttractions;
	}
	
	// Use this method instead of directly accessing the attractionCap field
	public int attractionCap() {
		if (attractionCap < 0) {
			this.refreshAttractionCounts();
		}
		return attractionCap;
	}
	
	/**
	 * Guarded by isReady, so repeat calls keep the existing land and road list.
	 */
	public void prepare() {
		if (!isReady) {
			isReady = true;
			land = new Land();
			allRoads = new ArrayList<Cell>();
		}		
	}
	
	/**
	 * The grid is width/120 by height/120 cells. Only door and road cells are set to false. allRoads
	 * is rebuilt from the current cells.
	 */
	public void setupPathfinder() {
		pathfinder = new PathFinder();
		allRoads = new ArrayList<Cell>();
		int boardWidth = width / 120;
		int boardHeight = height / 120;
		pathfinder.createMap(boardWidth, boardHeight);
		Cell cell;
		HashSet<Cell> storesSet = new HashSet<Cell>();
		HashSet<Cell> animalsSet = new HashSet<Cell>();
		
		for (int i=0; i<boardWidth; i++) {
			for (int j=0; j<boardHeight; j++) {
				cell = this.getCell(Vertex.make(i, 0, j));
				if (cell != null) {
					if (!cell.getItem().isDoor() && 
						!cell.getItem().isRoad()
					   ) {
						// Shops and animals pass through sets, so the list order follows HashSet
						// iteration, not grid order.
						if (cell.getItem().isShop()) {
							storesSet.add(cell);
						}
						else if (cell.getItem().isAnimal()) {
							animalsSet.add(cell);
						}
						pathfinder.setMap(i, j, true);						
					}
					else {
						pathfinder.setMap(i, j, false);
						if (cell.getItem().isRoad()) {
							allRoads.add(cell);
						}
					}
				}
			}
		}
		allStores = new ArrayList<Cell>(storesSet);
		allAnimals = new ArrayList<Cell>(animalsSet);
		
		// Runs only after the road, store and animal lists have been rebuilt.
		GameController.instance().resetAvatars();
	}
	
	/**
	 * Builds the map lazily on first use and again after setSerializedCells.
	 */
	public PathFinder pathfinder() {
		if (pathfinder == null) {
			this.setupPathfinder();
		}
		return pathfinder;
	}
	
	public void dealloc() {
		if (land != null) {
			land.clearAssociatedView();
		}
	}


}
