package com.belratix.dolphin.model;

import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Board;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import java.util.ArrayList;
import java.util.HashMap;

public class GameContext {
	public UserInfo userInfo;
	public AppConstants appConstants;
	public Board board;
	public HashMap<String,Item> items;
	public HashMap<String,UserItem> storedItems;
	public ProfileInfo foreignProfileInfo;
	public StormHashMap driveStarData;
	public StormHashMap breedingSlotsSchedule;
	public ArrayList<Object> groupMembers;
	public static GameContext instance() {
		return null;
	}
	public int now() {
		return 0;
	}
	public double nowAsDouble() {
		return 0.0;
	}
	public Board currentBoard() {
		return null;
	}
	public boolean isCurrentBoardForeign() {
		return false;
	}
	public void addChangeEvent(ChangeEvent e) {
	}
	public HashMap<String,Object> userAttractions() {
		return null;
	}
	public HashMap<String,UserItem> storedItems() {
		return null;
	}
}
