package com.belratix.dolphin.controllers.helpers;

import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.model.GameContext;

/**
 * Follows the tutorial steps of the login reply ("action", "itemId", "allowed", "text"); the
 * player's step is userInfo.tutorialStep (-1, or past the last step, once done). Outside the
 * tutorial everything is allowed.
 */
public class TutorialParserBase {
	/** The "allowed" flags of the current step; null outside the tutorial. */
	public StormHashMap allowed;


	protected StormHashMap currentStep() {
		GameContext gcontext = GameContext.instance();
		int step = gcontext.userInfo.tutorialStep;
		if (step < 0 || step >= gcontext.tutorial.size())
			return null;
		return (StormHashMap) gcontext.tutorial.get(step);
	}

	public boolean isUserInTutorial() {
		StormHashMap step = currentStep();
		allowed = step == null ? null : step.getDictionary("allowed");
		return step != null;
	}

	protected boolean isAllowed(String name) {
		return !isUserInTutorial() || allowed.getBoolean(name);
	}

	/**
	 * Shows or hides the controls of the game screen for the current step.
	 */
	public void refreshViews() {
	}

	public boolean doneButtonAllowed() {
		return isAllowed("doneButton");
	}

	public boolean canExitEditMode() {
		return doneButtonAllowed();
	}

	public boolean marketAllowed() {
		return !isUserInTutorial() || allowed.getDictionary("market").size() > 0;
	}

	public boolean navigationAllowed() {
		return isAllowed("navigation");
	}

	public boolean toolsAllowed() {
		return isAllowed("tools");
	}

	public boolean homeButtonAllowed() {
		return isAllowed("homeButton");
	}

	public boolean avatarsAllowed() {
		return isAllowed("avatars");
	}

	public boolean harvestAllowedForCell(Cell c) {
		return isAllowed("harvest");
	}

	public boolean patchAllowed(Cell c) {
		return isAllowed("patch");
	}

	public boolean categoryAllowed(int category) {
		if (!isUserInTutorial())
			return true;
		StormHashMap market = allowed.getDictionary("market");
		return market.containsKey("categoryId") && market.getInt("categoryId") == category;
	}

	/**
	 * Moves to the next step when the action (and the item, when the step names one) is the step's.
	 */
	public void actionPerformed(String action, int itemId, Cell cell) {
		StormHashMap step = currentStep();
		if (step == null || !action.equals(step.getString("action")) || (step.getInt("itemId") > 0 && step.getInt("itemId") != itemId))
			return;
		GameContext.instance().userInfo.tutorialStep++;
		updateTutorialUI();
	}

	public void prepareCell(Cell c) {
		actionPerformed("prepareCell", c.itemId, c);
	}

	/**
	 * Refreshes the controls and shows the text of the current step.
	 */
	public void updateTutorialUI() {
		refreshViews();
		StormHashMap step = currentStep();
		if (step != null)
			CallCenter.getGameActivity().showInfoMessage(step.getString("text"), 0, 5);
	}

	public void marketOpenedFromPlow() {
		actionPerformed("marketOpenedFromPlow", 0, null);
	}
}
