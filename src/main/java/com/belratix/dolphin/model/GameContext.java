/*
 * Holds the single shared game state, created on first use by instance() and filled by loadGame
 * from the login reply. The rules read and change the player's board, catalogue, storage and user
 * info here. visit and goHome switch which board currentBoard returns. now() derives the server
 * clock from the login's time plus the device's elapsed realtime, so the clock keeps advancing
 * without further server replies.
 */
package com.belratix.dolphin.model;

import android.os.SystemClock;

import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Board;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The game's state as the login reply gave it, changed since by the rules; also the board being
 * visited and the change events waiting to be sent.
 */
public class GameContext {
	private static GameContext instance;

	public UserInfo userInfo;
	public AppConstants appConstants;
	public Board board;
	public HashMap<String, Item> items = new HashMap<String, Item>();
	public HashMap<String, UserItem> storedItems = new HashMap<String, UserItem>();
	public ProfileInfo foreignProfileInfo;
	public Board foreignBoard;
	public StormHashMap driveStarData;
	public StormHashMap breedingSlotsSchedule;
	public ArrayList<Object> groupMembers;
	public StormHashMap dialogs;
	public ArrayList<Object> tutorial;
	/** Experience needed for level 1, 2, 3, ... */
	public ArrayList<Object> levels = new ArrayList<Object>();
	public ArrayList<ChangeEvent> changeEvents = new ArrayList<ChangeEvent>();
	private HashMap<String, Object> userAttractions = new HashMap<String, Object>();
	private int loginNow;
	private long loginElapsed;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static GameContext instance() {
		if (instance == null) {
			instance = new GameContext();
		}
		return instance;
	}

	/**
	 * Takes the state from the login reply (already decoded by StormApi).
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void loadGame(StormHashMap login) {
		loginNow = login.getInt("now");
		// Paired with loginNow: elapsedRealtime keeps counting through sleep and ignores
		// wall-clock changes, so nowAsDouble never runs backwards.
		loginElapsed = SystemClock.elapsedRealtime();
		userInfo = (UserInfo) login.get("userInfo");
		appConstants = (AppConstants) login.get("appConstants");
		levels = (ArrayList<Object>) login.getArray("levels");
		// Items are keyed by their id as a string, the form ItemBase.loadById looks up; a later
		// entry with the same id replaces the earlier one.
		items = new HashMap<String, Item>();
		for (Object o : login.getArray("items")) {
			items.put(String.valueOf(((Item) o).id), (Item) o);
		}
		storedItems = (HashMap) login.getDictionary("storedItems");
		userAttractions = login.getDictionary("userAttractions");
		driveStarData = login.getDictionary("driveStarData");
		breedingSlotsSchedule = login.getDictionary("breedingSlotsSchedule");
		groupMembers = (ArrayList<Object>) login.getArray("groupMembers");
		tutorial = (ArrayList<Object>) login.getArray("tutorial");
		dialogs = login.getDictionary("dialogs");
		PlayerData.instance().load(login.getDictionary("playerData"));
		board = (Board) login.get("board");
		// Road and river neighbour bits are computed once, after the board is loaded; a visited
		// board gets the same treatment in visit.
		board.updateRoadCells();
	}

	/**
	 * Server seconds: the login's now plus the whole seconds since.
	 */
	public int now() {
		return (int) Math.floor(nowAsDouble());
	}

	public double nowAsDouble() {
		// Example: loginNow 1000 and 2500 ms elapsed give 1002.5, which now() floors to 1002.
		return loginNow + (SystemClock.elapsedRealtime() - loginElapsed) / 1000.0;
	}

	public Board currentBoard() {
		// A visited neighbour's board takes precedence over the player's own while foreignBoard is
		// set.
		return foreignBoard != null ? foreignBoard : board;
	}

	public boolean isCurrentBoardForeign() {
		return foreignBoard != null;
	}

	public void visit(Board b, ProfileInfo p) {
		b.updateRoadCells();
		foreignBoard = b;
		foreignProfileInfo = p;
	}

	public void goHome() {
		foreignBoard = null;
		foreignProfileInfo = null;
	}

	public void addChangeEvent(ChangeEvent e) {
		changeEvents.add(e);
	}

	/**
	 * Breeding slots: String.valueOf(slot) -> UserAttraction.
	 */
	public HashMap<String, Object> userAttractions() {
		return userAttractions;
	}

	public HashMap<String, UserItem> storedItems() {
		return storedItems;
	}
}
