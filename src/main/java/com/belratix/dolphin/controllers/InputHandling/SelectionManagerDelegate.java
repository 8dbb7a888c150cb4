package com.belratix.dolphin.controllers.InputHandling;

import com.belratix.dolphin.controllers.helpers.ActionWrapper;

/**
 * Gives the handler for the board on screen and carries out the queued actions.
 */
public interface SelectionManagerDelegate {
	SelectionHandlerDelegate selectionHandler();
	void playActionSound(ActionWrapper wrapper);
	void performAction(ActionWrapper wrapper);
}
