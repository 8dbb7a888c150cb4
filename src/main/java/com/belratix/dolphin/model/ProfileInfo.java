package com.belratix.dolphin.model;

public class ProfileInfo {
	public String avatar;
	public String name;
	public int water;
}
