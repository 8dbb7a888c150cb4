/*
 * Limits the game UI while the user is in a tutorial, using the allowed map from the base parser.
 * refreshViews shows or hides the navigation view, main menu button and home button from the allow
 * flags. The done-button, edit-mode-exit and market checks block those user actions. Outside the
 * tutorial the checks defined here return true, and refreshViews restores the normal layout. A
 * lazily created singleton is the shared instance.
 */
package com.belratix.app.controllers.helpers;

import android.view.View;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.model.Cell;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.helpers.TutorialParserBase;

public class TutorialParser extends TutorialParserBase{
	
	protected static final String FEED_ANIMAL_ACTION = "feedAnimal";
	protected static int RESTAURANT_TUTORIAL_PARSER_ARROW_OFFSET = 30;
	
	private static TutorialParser instance=null;
	public static TutorialParser instance(){
		if(instance==null)
			instance=new TutorialParser();
		return instance;
	}

	@Override
	public void refreshViews() {
		GameActivity ga=CallCenter.getGameActivity();
		if(!isUserInTutorial()){
			ga.hideActionModeMenu();
	    	ga.showMainMenuButton();
	    	ga.hideToolMenu();
	    	ga.showNavigationView();
			return;
		}
		
		if(navigationAllowed()){
			ga.showMainMenuButton();
			ga.showNavigationView();
		}
		else{
			ga.hideNavigationView();
			ga.hideMainMenuButton();
		}
		
    	// A later block can undo an earlier one, so the navigation view ends in the state set by
    	// the doneButtonAllowed block at the end.
    	if(toolsAllowed()){
    		ga.showNavigationView();
    		if(isUserInTutorial())
    			ga.hideMainMenuButton();
    		else
    			ga.showMainMenuButton();
    	}
    	else{
    		ga.hideNavigationView();
    	}
    	
    	if (homeButtonAllowed()){
    		ga.visitorHomeButton.setVisibility(View.INVISIBLE);
    	}else {
    		ga.visitorHomeButton.setVisibility(View.VISIBLE);
    	}
    	
    	if(doneButtonAllowed()){
    		ga.showNavigationView();
    		ga.hideMainMenuButton();
    	}
    	else
    		ga.hideNavigationView();
    	
    	return;
	}

	@Override
	public boolean doneButtonAllowed() {
		// While in the tutorial, a missing allowed map counts as not allowed.
		if(isUserInTutorial() && (allowed==null || !allowed.getBoolean("doneButton")))
			return false;
		
		return true;
	}
	
	@Override
	public boolean canExitEditMode(){
		if(isUserInTutorial() && !doneButtonAllowed())
			return false;
		return true;
	}
	
	@Override
	public boolean marketAllowed(){
		if(isUserInTutorial()){
			if(allowed==null)
				return false;
			StormHashMap market=(StormHashMap)allowed.get("market");
			if(market==null || market.size()<1)
				return false;
			
			if(market instanceof StormHashMap){
				int categoryId = market.getInt("categoryId");
				// Category -2 allows the market only when the selected cell holds a factory; any
				// other category id allows it.
				if(categoryId==-2){
					Cell selectedCell=GameController.instance().selectedCell;
					return selectedCell!=null && selectedCell.getItem().isFactory();
				}
			}
		}
		return true;
	}
	
	public void feedAnimal(Cell cell) {
		if(!isUserInTutorial())
			return;
		// The feeding is reported to the base parser's action tracking only during the tutorial,
		// with the cell's item id.
		actionPerformed(FEED_ANIMAL_ACTION, cell.itemId, cell);
	}
}
