package com.belratix.dolphin.controllers.helpers;

import com.belratix.dolphin.drive.geometry.Vertex;

public class ActionQueueBase {
	public ActionQueueBase() {
	}
	public float timeForWrapperCore(ActionWrapper aw) {
		return 0f;
	}
	public int getQueuedItemId(Vertex p) {
		return 0;
	}
	public void removeActions(int action) {
	}
}
