package com.belratix.dolphin.controllers.helpers;

import com.belratix.dolphin.drive.geometry.Vertex;

public class ActionWrapper {
	public int itemId;
	public int action;
	public int itemRotation;
	public String info;
	public static ActionWrapper wrapperWithAction(int action, Vertex point, int itemId) {
		return null;
	}
	public Vertex getTargetPoint() {
		return null;
	}
}
