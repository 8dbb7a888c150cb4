package com.belratix.dolphin.model;

/**
 * A neighbour, as the group list and a visit give it; water is what the player may still pour
 * on this neighbour's zoo.
 */
public class ProfileInfo {
	public String profileId;
	public String avatar;
	public String name;
	public int water;
}
