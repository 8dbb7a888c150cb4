package com.belratix.dolphin.model;

public class UserItem {
	public int count;
	public int itemId;
}
