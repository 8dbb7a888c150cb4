/*
 * Callbacks to the board's handler: SelectionHelper calls confirmTappedCell for a tap on
 * ConfirmModel's cell and calls tappedCell only if it returns true.
 */
package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.geometry.Vertex;

public interface SelectionHandlerDelegate {
	boolean confirmTappedCell(Cell cell, Vertex pointFromWhereCameraIsLooking, Vertex pnt);
	void tappedCell(Cell cell, Vertex pointFromWhereCameraIsLooking, Vertex pnt, boolean needsConfirmation);
	/**
	 * Here cell is null for empty ground, which is asked about for actions 7 and 10.
	 */
	boolean isActionValidOnCell(int action, Cell cell);
	int suggestedModeAtPoint(Vertex pnt, int mode);
}
