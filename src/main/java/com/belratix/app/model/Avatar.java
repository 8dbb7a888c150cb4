/*
 * Models one zoo visitor as a state machine driven by repeated calls to act(). enterZoo or
 * spawnAroundAttraction fills attractionsToVisit and sets state Fresh. act() then moves the avatar
 * from Fresh to Walking, to LookingAtAnimal on arrival, sometimes to TakingPicture, on to the next
 * attraction, and finally through Leaving and WalkingOut to Out. Avatars coordinate through each
 * road cell's pathInUse flag: a claimed standing cell is excluded from other avatars' candidates
 * until setPathUsed releases it. The state and orientation also choose the texture frames drawn.
 */
package com.belratix.app.model;

import com.belratix.app.view.AvatarDriveStar;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.AvatarBase;
import com.belratix.dolphin.model.GameContext;

import java.util.ArrayList;
import java.util.Random;

@SuppressWarnings("unused")
public class Avatar extends AvatarBase {

	public static enum AvatarState {
		Fresh,
		Walking,
		LookingAtAnimal,
		TakingPicture,
		BuyingFromStore,
		Leaving,
		WalkingOut,
		Out;
	}
		
	/**
	 * Road cell this avatar has claimed as its standing spot. Change it only through setPathUsed,
	 * so that the old cell's pathInUse flag is cleared.
	 */
	protected Cell pathUsed;
	
	/**
	 * Maps the action key ("walk", "stand", "camera") to a map from rotation string to frame
	 * texture names; createTexturesDictionary builds it.
	 */
	protected StormHashMap texturesDictionary;
	
	protected String avatarType;
	
	public AvatarState state;
	
	/**
	 * A negative x means no entrance has been chosen yet, and entrancePosition() then picks a
	 * random road cell.
	 */
	protected Vertex entrancePosition;
	
	protected boolean hasTakenPicture;
	
	/**
	 * Set from GameContext.now() on arrival and compared against timeAtAttraction to decide when
	 * to move on.
	 */
	protected int timeAvatarReachedAttraction;
	
	/**
	 * Consumed from the end by visitNextAttraction and set to null by leaveZoo.
	 */
	protected ArrayList<Cell> attractionsToVisit;
	
	protected Cell destination;
	
	private static Random random = new Random();
	
	/**
	 * The (-1,0,-1) sentinel makes entrancePosition() pick a random road later. With no roads on
	 * the board the method returns before any state is set.
	 */
	public void enterZoo() {
		entrancePosition = Vertex.make(-1, 0, -1);
		if (Board.currentBoard().allRoads.size() == 0) {
			return;
		}
		pickRandomAvatarType();

		ArrayList<Cell> neededStores = new ArrayList<Cell>(Board.currentBoard().allStores);
		ArrayList<Cell> neededAnimals = new ArrayList<Cell>(Board.currentBoard().allAnimals);
		

		// pick how many animals and stores this avatar visits
		final int animalsToSee = GameContext.instance().appConstants.numberOfAnimalsToSee + (random.nextBoolean()?1:-1) *random.nextInt(GameContext.instance().appConstants.maxDeviationOfNumOfAnimalsToSee);
		// Each count is the base value moved up or down by a random amount below the max
		// deviation. For example, base 3 and deviation 2 give 2, 3 or 4. The deviation must be
		// positive, or nextInt throws.
		int storesToVisit = GameContext.instance().appConstants.numberOfStoresToVisit + (random.nextBoolean()?1:-1) *random.nextInt(GameContext.instance().appConstants.maxDeviationOfNumOfStoresToVisit);
		
		
		int numberAnimalsLeft = animalsToSee;
		boolean lastVisitedStore = false;
		attractionsToVisit = new ArrayList<Cell>();
		// A store never follows a store while animals remain to be seen. A pick can consume pool
		// entries without adding anything, yet the counter still drops.
		while (storesToVisit > 0 || numberAnimalsLeft >0) {
			// A store is chosen when stores remain in both the pool and the count, and either no
			// animal can follow or the previous pick was not a store and a coin flip says so.
			if (!neededStores.isEmpty() && storesToVisit > 0 && (neededAnimals.isEmpty() || numberAnimalsLeft <= 0 ||
					(lastVisitedStore == false && random.nextBoolean()))) {
				pickNextAttraction(neededStores);
				storesToVisit --;
				lastVisitedStore = true;
			}
			else {
				lastVisitedStore = false;
				// Reached when the store branch was refused. If no animal can be picked either,
				// the loop ends even though storesToVisit may still be positive.
				if (! neededAnimals.isEmpty() && numberAnimalsLeft>0) {
					pickNextAttraction(neededAnimals);
					numberAnimalsLeft--;
				}
				else break;
			}
		}		
		
		state = AvatarState.Fresh;
		x = entrancePosition().x;
		z = entrancePosition().z;
		avatarOrientation = 2;
		// On a Fresh avatar, act() heads for the last listed attraction, or switches to Leaving
		// when none is reachable.
		act();
	}
	
	/**
	 * Codes: 0 means target z is more than 0.5 ahead, 1 means +x, 2 means -z, 3 means -x. The z
	 * checks come first, so start (0,0) and target (2,3) give 0. Within 0.5 on both axes, the
	 * orientation is left unchanged.
	 */
	protected void setAvatarOrientationTargetPosition(Vertex targetPosition, Vertex startPosition) {
		double allowedError = 0.5; // we only have to get close to target to compute the orientation
		if (targetPosition.z - startPosition.z > allowedError) {
			avatarOrientation = 0;
		}
		else if (targetPosition.x - startPosition.x > allowedError) {
			avatarOrientation = 1;
		}
		else if (startPosition.z - targetPosition.z > allowedError) {
			avatarOrientation = 2;
		}
		else if (startPosition.x - targetPosition.x > allowedError) {
			avatarOrientation = 3;
		}
	}
	
	/**
	 * Returns null unless at least one free standing cell surrounds the attraction. Otherwise it
	 * returns the first road cell in board order whose cell.x/cell.z Manhattan distance equals
	 * distance*120; distance 2 needs |dx|+|dz| = 240. That cell need not be one of the standing
	 * cells.
	 */
	protected Cell pickPathCell(Cell attraction, int distance) {
		ArrayList<Cell> occupiedPaths = new ArrayList<Cell>();
		ArrayList<Cell> validRoadCells  = findValidPathCells(attraction, occupiedPaths);
		Cell spawnCell = null;
		if (!validRoadCells.isEmpty()) {
			for (Cell cell : Board.currentBoard().getCells()) {
				if (cell.isRoad()) {
					int deltaSum = Math.abs(cell.x - attraction.x) + Math.abs(cell.z - attraction.z);
					if (deltaSum == distance * 120) {
						spawnCell = cell;
						break;
					}
				}
			}
		}
		return spawnCell;
	}
	
	
	/**
	 * Does nothing when no spawn cell is found. The spawn cell becomes the entrance, so a leaving
	 * avatar walks back to where it appeared instead of to a random road.
	 */
	public void spawnAroundAttraction(Cell attraction, int distance) {
		Cell pathCellForSpawn = pickPathCell(attraction, distance);
		if (pathCellForSpawn != null) {
			pickRandomAvatarType();
			attractionsToVisit = new ArrayList<Cell>();
			attractionsToVisit.add(attraction);
			
			entrancePosition = pathCellForSpawn.getPoint();
			Vertex attractionPosition = attraction.getPoint();
			setAvatarOrientationTargetPosition(attractionPosition, entrancePosition());
			x = entrancePosition().x;
			z = entrancePosition().z;
			state = AvatarState.Fresh;
			this.act();
		}
		
	}
	/**
	 * When "avatarTextures" is missing or empty, the previous type and textures are kept.
	 */
	protected void pickRandomAvatarType() {
		@SuppressWarnings("unchecked")
		ArrayList<String> avatarTypes = (ArrayList<String>) GameContext.instance().driveStarData.getArray("avatarTextures");
		if (avatarTypes != null && !avatarTypes.isEmpty()) {
			avatarType = avatarTypes.get(random.nextInt(avatarTypes.size()));
			this.createTexturesDictionary();
		}
	}
	
	/**
	 * Drawn entries are removed even when they are unusable, so the pool shrinks with every try.
	 * At most one attraction is added, and none if the pool runs out.
	 */
	protected void pickNextAttraction(ArrayList<Cell> attractions) {
		// need to loop as attraction being built cannot be seen.
		while (!attractions.isEmpty()) {
			int randomPosition = random.nextInt(attractions.size());
			Cell attraction = attractions.remove(randomPosition);
			if (!attraction.isUnderConstruction() && !attraction.isInPreparation()) {
				attractionsToVisit.add(attraction);
				break;
			}
		}
	}
	
	/**
	 * Releases the claimed road cell and detaches the view; state Out makes isActive() false.
	 */
	protected void leaveZoo() {
		attractionsToVisit = null;
		state = AvatarState.Out;
		this.hide = true;
		destination = null;
		setPathUsed(null);
		this.refreshView();
		this.clearAssociatedView();
	}

	public boolean walking() {
		return state == AvatarState.Walking || state == AvatarState.WalkingOut;
	}

	public boolean isActive() {
		return state != AvatarState.Out;
	}
	
	protected Vertex point() {
		return Vertex.make(this.x, 0, this.z);
	}
	
	/**
	 * Returns true only when the avatar has just switched to TakingPicture, signalling that its
	 * view needs updating.
	 */
	public boolean act() {
		boolean needDriveStarUpdate = false;
		if (state == AvatarState.Fresh) {
			visitNextAttraction();
			// visitNextAttraction may already have set Leaving, and in that case the avatar is not
			// revealed here.
			if (state != AvatarState.Leaving) {
				this.hide = false;
				this.refreshView(); 
			}
			
		}
		else if (state == AvatarState.LookingAtAnimal || state == Avatar.AvatarState.BuyingFromStore) {
			// After timeAtAttraction has passed since arrival, the avatar moves on. Before that,
			// each call has a one-in-two chance to take the single picture allowed per attraction.
			if (GameContext.instance().now() - timeAvatarReachedAttraction >= GameContext.instance().appConstants.timeAtAttraction) {
				visitNextAttraction();
			}
			else if (!hasTakenPicture && random.nextBoolean()) {
				hasTakenPicture = true;
				state = AvatarState.TakingPicture;
				needDriveStarUpdate= true;
			}
		}
		else if (state == AvatarState.TakingPicture) {
			// Besides this timeout, only doneTakingPictures ends the picture state.
			if (GameContext.instance().now() - timeAvatarReachedAttraction >= GameContext.instance().appConstants.timeAtAttraction) {
				visitNextAttraction();
			}
		}
		else if (state == AvatarState.Walking) {
			// reachedDestination is cleared by walkToAttraction and when leaving starts. Arrival
			// always yields LookingAtAnimal, whatever the attraction is.
			if (reachedDestination) {
				state = AvatarState.LookingAtAnimal;
				timeAvatarReachedAttraction = GameContext.instance().now();
				turnToCell(destination);
				destination = null;
			}
		}
		else if (state == AvatarState.Leaving) {
			// With no path back to the entrance, the avatar is removed where it stands.
			if (setPath(point(), entrancePosition(), Board.currentBoard().pathfinder())) {
				reachedDestination = false;
				stepProgress = 0;
				state = AvatarState.WalkingOut;
			}
			else {
				leaveZoo();
			}
		}
		else if (state == AvatarState.WalkingOut) {
			if (reachedDestination) {
				leaveZoo();
			}

		}
		return needDriveStarUpdate;
	}
	// walk to the next reachable attraction, or start leaving when none is left
	protected void visitNextAttraction() {
		// Releasing the previous standing cell first lets it be reused. The flag reset gives each
		// attraction one picture.
		setPathUsed(null);
		hasTakenPicture = false;
		boolean attractionFound = false;
		// An attraction with no free, reachable standing cell is discarded for good, and the next
		// one from the list's end is tried.
		while (attractionsToVisit.size() > 0) {
			destination = attractionsToVisit.remove(attractionsToVisit.size()-1);
			attractionFound = walkToAttraction(destination);
			if (attractionFound) return;
		}
		destination = null;
		state = AvatarState.Leaving;
	}
	
	public boolean processActionAnimation() {
		return false;
	}
	
	
	public void reset() {
		this.leaveZoo();
	}
	
	protected void createTexturesDictionary() {
		// get the list of valid actions: animations
		StormHashMap framesDictionary = new StormHashMap();
		framesDictionary.put("walk", 4);
		framesDictionary.put("stand", 1);
		framesDictionary.put("camera", 2);
		texturesDictionary = new StormHashMap();
		int frames;
		for (String action : framesDictionary.keySet()) {
			StormHashMap orientationsDictionary = new StormHashMap();
			for (String orientation : Item.ROTATION_STRINGS) {
				
				// Frame counts are 4 for walk, 1 for stand and 2 for camera, giving one list of
				// names per rotation string.
				frames = framesDictionary.getInt(action);
				ArrayList<String> textures = new ArrayList<String>();
				for (int i=0; i < frames; i++) {
					// %04d zero-pads the frame index, so frame 3 of walk becomes
					// "<type>_walk_<rotation>_0003.s8i".
					String textureString = String.format("%s_%s_%s_%04d.s8i", this.avatarType, action, orientation, i);
					textures.add(textureString);
				}
				orientationsDictionary.put(orientation, textures);
			}
			this.texturesDictionary.put(action, orientationsDictionary);
		}		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<String> getTextures() {
		// Requires createTexturesDictionary to have run for this avatar.
		StormHashMap actionDictionary = this.texturesDictionary.getDictionary(texturesActionKeyForCurrentState());
		ArrayList<String> textures;
		// Only the textures under rotation indices 1 and 2 are drawn: orientation 0 reuses index
		// 1, and 3 or any other value reuses index 2.
		if (avatarOrientation == 1 || avatarOrientation == 2) {
			textures = (ArrayList<String>) actionDictionary.get(Item.ROTATION_STRINGS[avatarOrientation]);
		}
		else if (avatarOrientation == 0) {
			textures = (ArrayList<String>) actionDictionary.get(Item.ROTATION_STRINGS[1]);			
		}
		else {
			textures = (ArrayList<String>) actionDictionary.get(Item.ROTATION_STRINGS[2]);
		}
		return textures; 
	}
	
	/**
	 * Fresh, LookingAtAnimal, BuyingFromStore, Leaving and Out all fall to "stand".
	 */
	protected String texturesActionKeyForCurrentState() {
		String actionKey;
		switch (state) {
		case Walking:
		case WalkingOut:
			actionKey = "walk";
			break;
		case TakingPicture:
			actionKey = "camera";
			break;
		default:
			actionKey = "stand";
		}
		return actionKey;
	}
	
	public DriveStar driveStarInstanceForThisModel() {
		return new AvatarDriveStar(this);
	}

	/**
	 * Makes as many random draws as there are candidates, with replacement, so with 3 candidates
	 * one cell may be tried three times and the others never. When every draw fails, it returns
	 * false and leaves the state unchanged.
	 */
	protected boolean walkToAttraction(Cell attractionTarget) {
		boolean foundPath = false;
		stepProgress = 0;
		ArrayList<Cell> occupiedPaths = new ArrayList<Cell>();
		ArrayList<Cell>  validRoadCells = findValidPathCells(attractionTarget, occupiedPaths);
		int tries = 0;
		while (tries < validRoadCells.size()) {
			tries++;
			int randomPosition = random.nextInt(validRoadCells.size());
			Cell pathCell = validRoadCells.get(randomPosition);
			boolean pathFound = setPath(point(), pathCell.getPoint(),  Board.currentBoard().pathfinder());
			if (pathFound) {
				destination = attractionTarget;
				turnToCell(attractionTarget);
				this.reachedDestination = false;
				this.state = AvatarState.Walking;
				setPathUsed(pathCell);
				foundPath = true;
				break;
			}
		}
		return foundPath;
	}
	
	/**
	 * Compares by reference, so passing the current cell again does nothing.
	 */
	protected void setPathUsed(Cell newPath) {
		if (newPath != pathUsed) {
			if (pathUsed != null) {
				pathUsed.pathInUse = false;
			}
			pathUsed = newPath;
			if (pathUsed != null) {
				pathUsed.pathInUse = true;
			}
		}
	}
	
	/**
	 * Builds up to eight offsets around a square item of itemSide cells. Columns beside the item
	 * use rows 0 and itemSide-1, and columns over it use rows -1 and itemSide. With side 2 this
	 * gives exactly 8 offsets. With side 3 the column at deltax 3 is cut off by the cap. With side
	 * 1 only 6 are made, and the beside offsets repeat, so one road cell can be listed twice.
	 */
	protected ArrayList<Cell> findValidPathCells(Cell attraction, ArrayList<Cell>  occupiedPaths) {
		
		Vertex[] validStandingPositionDeltas = new Vertex[8];
		int itemSide = attraction.getItem().width / 120;
		int[] validzBeside = {0, itemSide - 1};
		int[] validzOver = {-1, itemSide};
		int[] validz;
		int index = 0;

		// columns beside the item use its own rows, columns over it use the rows in front and behind
		for (int deltax=-1; deltax <= itemSide; deltax ++) {
			if (deltax < 0 || deltax > itemSide -1) {
				validz = validzBeside;
			}
			else {
				validz = validzOver;			
			}
			for (int j=0; j<2 && index < 8; j++) {
				validStandingPositionDeltas[index ++] = Vertex.make(deltax, 0, validz[j]);
			}
		}
		ArrayList<Cell> validRoadCells = new ArrayList<Cell>();

		for (Cell cell : Board.currentBoard().getCells()) {
			if (cell.isRoad()) {
				Vertex pathPosition = cell.getPoint();
				Vertex destinationPosition = attraction.getPoint();
				for (int i=0; i<8; i++) {
					Vertex delta = validStandingPositionDeltas[i];
					// Unfilled slots, as in the side-1 case, fall back to Vertex.make().
					if (delta == null) {
						delta = Vertex.make();
					}					
					if (destinationPosition.x + delta.x == pathPosition.x &&
						destinationPosition.z + delta.z == pathPosition.z) {
						// Claimed cells go to occupiedPaths rather than to the result, so two
						// avatars do not target the same standing cell.
						if (cell.pathInUse == false) {
							validRoadCells.add(cell);
						}
						else {
							occupiedPaths.add(cell);
						}
					}
				}
			}
		}
		return validRoadCells;
	}
	
	/**
	 * Needs allRoads to be non-empty when the sentinel is still set, because nextInt(0) throws.
	 */
	protected Vertex entrancePosition() {
		if (entrancePosition.x < 0) {
			ArrayList<Cell> possibleEntrances = Board.currentBoard().allRoads;
			
			entrancePosition = possibleEntrances.get(random.nextInt(possibleEntrances.size())).getPoint();
		}
		return entrancePosition;
	}
	
	/**
	 * A two-in-three chance to return to LookingAtAnimal and force a view update. Otherwise the
	 * avatar keeps its picture pose until act() times it out. associatedView must be an
	 * AvatarDriveStar.
	 */
	public void doneTakingPictures() {
		if (random.nextInt(3) > 0) {
			state = AvatarState.LookingAtAnimal;
			((AvatarDriveStar)this.associatedView).forceAvatarUpdate();
		}
	}

}
