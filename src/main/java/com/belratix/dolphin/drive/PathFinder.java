package com.belratix.dolphin.drive;

public class PathFinder {
	public PathFinder() {
	}
	public void createMap(int w, int h) {
	}
	public void setMap(int x, int y, boolean blocked) {
	}
}
