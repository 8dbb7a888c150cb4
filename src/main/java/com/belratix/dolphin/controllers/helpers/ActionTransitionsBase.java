package com.belratix.dolphin.controllers.helpers;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.Vertex;

public class ActionTransitionsBase {
	public ActionTransitionsBase() {
	}
	public static int getActionForMode(int mode) {
		return 0;
	}
	public static boolean isValidAction(ActionWrapper w) {
		return false;
	}
	public static int suggestedModeAtPoint(Vertex p, int mode) {
		return 0;
	}
	public static void performAction(ActionWrapper w) {
	}
	public static int getModeForAction(int action) {
		return 0;
	}
	public static Cell getTargetCellForWrapper(ActionWrapper w) {
		return null;
	}
}
