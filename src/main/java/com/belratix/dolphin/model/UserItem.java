package com.belratix.dolphin.model;

/**
 * A stored item and how many of it the player holds.
 */
public class UserItem {
	public int count;
	public int itemId;
}
