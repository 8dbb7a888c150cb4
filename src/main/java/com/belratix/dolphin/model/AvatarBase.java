package com.belratix.dolphin.model;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.PathFinder;
import com.belratix.dolphin.drive.geometry.Vertex;
import java.util.ArrayList;

public class AvatarBase extends DriveModel {
	public AvatarBase() {
	}
	public float x;
	public float z;
	public int avatarOrientation;
	public boolean hide;
	public boolean reachedDestination;
	public float stepProgress;
	public boolean setPath(Vertex from, Vertex to, PathFinder pf) {
		return false;
	}
	public void turnToCell(Cell c) {
	}
	public ArrayList<String> getTextures() {
		return null;
	}
}
