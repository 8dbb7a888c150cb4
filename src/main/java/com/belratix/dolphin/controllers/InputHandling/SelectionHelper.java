package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.Vertex;

public class SelectionHelper {
	public Cell cachedCellForMarket;
	public SelectionManagerDelegate managerDelegate;
	public static SelectionHelper instance() {
		return null;
	}
	public void addToQueueAction(int action, Vertex point, int itemId) {
	}
	public void addToQueueAction(int action, Vertex point, int itemId, String info) {
	}
	public void setCachedPointForMarket(Vertex p) {
	}
	public int getSuggestedCursorId() {
		return 0;
	}
	public void marketReplayTouch() {
	}
	public void cancelMarketReplay() {
	}
}
