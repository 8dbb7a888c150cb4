package com.belratix.app.controllers.InputHandling;

import com.belratix.dolphin.drive.geometry.CGPoint;

public class GameInputHandler {
	public CGPoint currentlyProcessingScreenTouchPoint;
	public static GameInputHandler instance() {
		return null;
	}
	public static int wallTypeForWallIntersectionAt(CGPoint p) {
		return 0;
	}
}
