package com.belratix.app.controllers;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Avatar;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.GameControllerBase;
import com.belratix.dolphin.controllers.helpers.GameLoopTimerSelector;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.view.NeighborVisitBonusView;

import java.util.ArrayList;

public class GameController extends GameControllerBase
{
	protected static GameController instance = null; 
    @Override
    public void addBoardToWorld(Board newBoard)
    {
        super.addBoardToWorld(newBoard);
        
        // Create a view for the land so that it can referenced by the display list below.
        newBoard.getLand().refreshView();
    }
    
    @Override
	public void removeBoardFromWorld(Board board)
    {    	
    	super.removeBoardFromWorld(board);
    	
    	board.getLand().clearAssociatedView();
    }
    
	/**
	 * Created lazily on the first call and shared after that.
	 */
	public static GameController instance()
	{
		if (instance == null)
		{
			instance = new GameController();
		}
		
		return instance;
	}
	
	protected GameController()
	{
		DriveEngine.currentScene.drawBorder = true;
		// Setting both the zoom and the animate-to target to 150 makes the camera start at that
		// zoom rather than animating toward it.
		DriveEngine.currentScene.getCamera().setZoom(150);
		DriveEngine.currentScene.getCamera().setAnimateToZoom(150);
		
		DriveEngine.currentScene.setZoomMinByRatio(0.4f);
		DriveEngine.currentScene.setMaxBoundsModifier(11);
		DriveEngine.currentScene.setMinBoundsModifier(15);
		
		knownAvatars = new ArrayList<Avatar>();
		createdCameraAvatars = new ArrayList<Avatar>();
	}

	public void setupGameLoopTimer()
	{
		super.setupGameLoopTimer();
		
		addGameLoopTimerSelector( GameLoopTimerSelector.timerSelector("GameController.addAvatarToWorld()",
				new Runnable() {
					public void run() { GameController.instance().addAvatarToWorld(); }
				}
			, 1, 1, true) );		
	}
	
	//
	// Avatars
	//
	protected int lastAvatarEntrance;
	protected ArrayList<Avatar> knownAvatars; 
	protected ArrayList<Avatar> createdCameraAvatars;
	
	protected StormHashMap lastPlayedSound;
	
	public void addAvatarToWorld()
	{
		// The first call only records the start time. The frequency check below then delays the
		// first avatar by at least one interval.
		if (lastAvatarEntrance == 0)
		{
			// initial call
			lastAvatarEntrance = GameContext.instance().now();
		}		
		
		if (!TutorialParser.instance().avatarsAllowed())
			return;
		
		
		GameActivity gameActivity = CallCenter.getGameActivity();
		
		// In modes 10 and 8, existing avatars are reset and no avatar is added.
		if ((gameActivity.mode == 10) ||
				(gameActivity.mode == 8))
		{
			resetAvatars();
			return;
		}
	
		GameContext gcontext = GameContext.instance();
		AppConstants appConstants = gcontext.appConstants;

		int now = gcontext.now();		
		float currentAvatarFrequency = appConstants.baseAvatarFrequency;
		
		// the number of avatars increases as a function of map size, up to a maximum
		Board.currentBoard().pathfinder();
		float currentAvatarNumber = Math.min(appConstants.avatarNumberCap, appConstants.ratioAvatarNumberToNumberRoadCell * Board.currentBoard().allRoads.size());
		
		
		if (now - lastAvatarEntrance < currentAvatarFrequency)
		{
			return;
		}
	
		// The timer is advanced even when no avatar can be reused or created below, so the next
		// attempt waits a full interval.
		lastAvatarEntrance = now;
				
		// Find an avatar that is available or create a new one
		Avatar avatarFound = null;
		
		// try to find one that'a already out of bounds
		for(Avatar avatar : knownAvatars)
		{
				// Avatars in the Out state are reused first. A new one is created only while the
				// count is below the limit, so knownAvatars never grows past it.
				if (avatar.state == Avatar.AvatarState.Out)
				{
					avatarFound = avatar;
					break; // pick the first
				}
		}
			
		// if none can be found try to create one
		if (avatarFound == null && knownAvatars.size() < currentAvatarNumber)
		{
			avatarFound = new Avatar();
			knownAvatars.add(avatarFound);
		}
			
		// if we have one add it to the world
		if (avatarFound != null)
		{			
			avatarFound.enterZoo();
			
			// Create a view for the avatar so that it can referenced by the display list below.
			avatarFound.refreshView();
		}
		
	}
	
	public void spawnAvatarAroundAttraction(Cell cell, int radius)
	{
		Avatar avatar = new Avatar();
		avatar.spawnAroundAttraction(cell, radius);
		// Kept apart from knownAvatars, so these are never reused for entrances. They are cleared
		// on every board switch.
		createdCameraAvatars.add(avatar);
	}
	
	// Dealloc all the avatars created solely for use in the camera
	protected void deallocCameraAvatars()
	{
		createdCameraAvatars.clear();
	}
	
	public void switchToNewBoard(Board newBoard, boolean saveCamera)
	{
		super.switchToNewBoard(newBoard, saveCamera);
		deallocCameraAvatars();
	}
	
	@Override
	protected void applyNeighborVisitBonus(StormHashMap result)
	{
		int rewardEnergy = result.getInt("rewardEnergy");
		int rewardCash = result.getInt("rewardCash");
		int rewardExperience = result.getInt("rewardExperience");
		
		// Rewards are always applied. The bonus dialog appears only if at least one of them is
		// positive.
		PlayerData.instance().addToEnergy(rewardEnergy);
		GameContext.instance().userInfo.cash += rewardCash;
		GameContext.instance().userInfo.experience += rewardExperience;
		
		if ((rewardEnergy > 0) || (rewardCash > 0) || (rewardExperience > 0))
		{
			String avatar = GameContext.instance().foreignProfileInfo.avatar;
			new NeighborVisitBonusView(AppBase.instance().currentActivity(), GameContext.instance().foreignProfileInfo.name, rewardEnergy, rewardCash, rewardExperience, avatar).show();	
		}
	}
	
	public boolean checkIfUserLeveledUp()
	{
		boolean result = false;
		
		if (super.checkIfUserLeveledUp())
		{
			// On level-up, energy is increased by the full maxEnergy amount.
			PlayerData.instance().addToEnergy(PlayerData.instance().maxEnergy());
			result = true;
		}
		
		return result;
	}
	
	public void playTapSoundIfNeeded(Cell cell)
	{
		if (lastPlayedSound == null)
		{
			lastPlayedSound = new StormHashMap();
		}
		
		int now = GameContext.instance().now();
		
		String itemKey = String.valueOf(cell.itemId);
		String soundFile = null;
		
		// check attraction for a sound file
		if (cell.getItem().attraction != null)
		{
			soundFile = cell.getItem().attraction.animalSoundFileName;
		}
		
		// Throttled per item id. An item's sound plays only when more than 1 unit of now() has
		// passed since it last played. The timestamp is stored only when a sound actually plays.
		if (cell.getItem().isAnimal() && !cell.isUnderConstruction() && !cell.isInPreparation() && now - lastPlayedSound.getInt(itemKey) > 1 && soundFile != null && soundFile.length() > 0)
		{
			// sound has never been played or enough time has passed
			lastPlayedSound.put(itemKey, now);
			// play the sound
   			AppBase.instance().playSound( soundFile );
		}
	}				

}
