/*
 * Handles taps on the player's own board in two steps. tappedCell turns a tap into one of three
 * things: a queued action, a placement preview (a phantom Cell attached to Cursor and
 * ConfirmModel), or a suggested mode stored in ConfirmModel. confirmTappedCell then acts on that
 * suggestion, for example by queueing through SelectionHelper, opening the market, selling,
 * harvesting under a food cap, showing menus or feeding. isActionValidOnCell and
 * suggestedModeAtPoint decide what fits a cell, and they consult TutorialParser so tutorial limits
 * apply.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.InputHandling.GameInputHandler;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.view.MessageDialogView;

public class ZooSelectionHandler implements SelectionHandlerDelegate{
	private static ZooSelectionHandler instance=null;
	public static ZooSelectionHandler instance(){
		if(instance==null)
			instance=new ZooSelectionHandler();
		return instance;
	}

	@Override
	public boolean confirmTappedCell(Cell cell, Vertex pointFromWhereCameraIsLooking, Vertex pnt) {
		ActionQueue q=ActionQueue.instance();
		ConfirmModel confirm=ConfirmModel.instance();
		Cursor cursor=Cursor.instance();
		GameContext gcontext=GameContext.instance();
		GameActivity ga=CallCenter.getGameActivity();
        SelectionHelper helper=SelectionHelper.instance();
		
        int suggestedMode=confirm.getSuggestedMode();
		if(confirm.getAttachedCell()!=null)
			confirm.getAttachedCell().getPoint();
		
        // Confirming while in mode 15 or 11 leaves edit mode before the suggestion is acted on.
        if(ga.mode==15 || ga.mode==11)
        {
            ga.exitEditMode(null);
        }
        // Modes 7 and 6 queue their mapped action at the point with the current item, switch to
        // that mode, and clear both the suggestion and the cursor's phantom cell.
        if (suggestedMode==7 || suggestedMode==6){
        	helper.addToQueueAction(ActionTransitions.getActionForMode(suggestedMode), pointFromWhereCameraIsLooking, ga.getCurrentItemId());
        	if(ga.mode!=suggestedMode)
        		ga.setMode(suggestedMode);
            
            confirm.removeSuggestion();
            cursor.setAttachedCell(null);
            return false;
        }
        else if(suggestedMode==9)
        {
            // Mode 9 performs action 10 at once instead of queueing it. It then checks the stored
            // count of the current item; with no entry or a count of 0, the UI falls back to mode
            // 10 and hides the storage button.
            ActionTransitions.performAction(ActionWrapper.wrapperWithAction(10, pointFromWhereCameraIsLooking, ga.getCurrentItemId()));
            confirm.removeSuggestion();
            cursor.setAttachedCell(null);
            UserItem storedItem=gcontext.storedItems().get(String.valueOf(ga.getCurrentItemId()));
            if (storedItem==null || storedItem.count == 0)
            {
                ga.setMode(10);
                ga.displayStateHideStorageItemButton();
                ga.showInfoMessage("You have no more in your inventory.", 0, 2);
            }
            return false;
        }
        else if(suggestedMode==1)
        {
            // Mode 1 stores the tapped cell and point on SelectionHelper for the market screen
            // opened next, then clears the suggestion without queueing anything.
            helper.cachedCellForMarket = cell;
            helper.setCachedPointForMarket(pointFromWhereCameraIsLooking);
            ga.showMarketFromPlowed();
            confirm.removeSuggestion();
            return false;
        }
        else if(suggestedMode==8)
        {
            ga.sellCell(cell);
            confirm.removeSuggestion();
            return false;
        }
        else if(suggestedMode==3)
        {
        	boolean canHarvest;
        	if (cell.getItem().isFactory())
        		canHarvest=BoardManager.instance().canHarvestContractCell(cell);	
        	else
        		canHarvest= BoardManager.instance().canHarvestCell(cell);
            confirm.removeSuggestion();
            // A watered cell passes even when it cannot be harvested, but the food-cap check runs
            // only when harvesting is possible.
            if(canHarvest || cell.isWatered())
            {
                if(canHarvest){	
                    int foodToStore=cell.getItem().food + cell.getSecondaryItem().food;
                    // Example: with food 80, pending 10, a harvest worth 15 and a cap of 100,
                    // 80+10+15=105 is over the cap, so a failure dialog shows and nothing is
                    // queued. A harvest worth 0 always passes.
                    if(foodToStore>0 && (gcontext.userInfo.food+gcontext.userInfo.pendingFood+foodToStore)>gcontext.appConstants.foodCap)
                    {
                        MessageDialogView mDialog = MessageDialogView.getViewWithFailureMessage(AppBase.instance().currentActivity(), String.format("You can store at most %d food", gcontext.appConstants.foodCap));
                        mDialog.show();
                        return false;
                    }
                }
            	
                // The item id is looked up in the action queue by point, not taken from the
                // current item selection.
                helper.addToQueueAction(ActionTransitions.getActionForMode(suggestedMode), pointFromWhereCameraIsLooking, q.getQueuedItemId(pointFromWhereCameraIsLooking));
                if(ga.mode!=suggestedMode)
                    ga.setMode(suggestedMode);
            }
            return false;
        }
        else if(suggestedMode==4){        	
        	//Show the contract constructable actions to user
        	ga.showConstructableActionsIfNeeded(cell);
        	ga.showContractActions(cell);
        	Item item=cell.getItem();
        	if(item.isAnimal())
        		ga.showAnimalActions(cell);
        	else if(item.isCrop())
        		ga.showContractActions(cell);
            confirm.removeSuggestion();
            return false;
		}
        else if(suggestedMode==5){
        	// Mode 5 queues only if the cell can be prepared, and it uses the cell's own item id.
        	// It neither clears the suggestion nor returns early, so it reaches the final return
        	// true.
        	if(BoardManager.instance().canPrepareCell(cell))
        		helper.addToQueueAction(ActionTransitions.getActionForMode(suggestedMode), pointFromWhereCameraIsLooking, cell.itemId);
		}
		else if (suggestedMode==16){
			
			// Mode 16 queues feeding when possible. Otherwise, if food is short, a dialog states
			// the food needed and names the animal, or the count with the plural name, and links
			// to the crop market.
			if(BoardManager.instance().canFeedAnimal(cell))
			{
				helper.addToQueueAction(ActionTransitions.getActionForMode(suggestedMode), pointFromWhereCameraIsLooking, q.getQueuedItemId(pointFromWhereCameraIsLooking));
				if(ga.mode!=suggestedMode)
					ga.setMode(suggestedMode);
			}
			else
			{
                if (gcontext.userInfo.food < cell.requiredFood())
                {
                	String animalName = ((cell.numberOfAnimals()==1)?cell.getItem().name:String.format("%d %s",cell.numberOfAnimals(),cell.getItem().namePlural));
                    String message = String.format(ga.getResources().getString(R.string.need_grow_food),cell.requiredFood(), animalName);
                    String url = String.format("showMarket:%d",Item.ITEM_CATEGORY_CROP);
                    MessageDialogView mDialog = MessageDialogView.getView(AppBase.instance().currentActivity(), 
                    		"header_failure.png", 
                            message,
                            null, 
                            "dialog_button_plant_crops.png",
                            url);
                    mDialog.show();
                }
			}
			confirm.removeSuggestion();
			return false;
		}
		else if(suggestedMode!=0)
			ga.setMode(suggestedMode);
		return true;
	}
	
	@Override
	public void tappedCell(Cell cell, Vertex pointFromWhereCameraIsLooking, Vertex pnt, boolean needsConfirmation) {
		ActionQueue q=ActionQueue.instance();
		ConfirmModel confirm=ConfirmModel.instance();
		Cursor cursor=Cursor.instance();
		GameContext gcontext=GameContext.instance();
		GameActivity ga=CallCenter.getGameActivity();
		GameController gc=GameController.instance();
        SelectionHelper helper=SelectionHelper.instance();
		
		int action=ActionTransitions.actionAtPoint(pointFromWhereCameraIsLooking,ga.mode);
	
		// Placement-type actions build a preview rather than queueing: 7 and 10 always, and 8 only
		// on an empty point or on the cell already attached to the cursor.
		if((action==8 && (cell==null  || cursor.getAttachedCell()==cell)) || 
	       (action==7) ||
           (action==10)){

			ActionWrapper wrapper=ActionWrapper.wrapperWithAction(action, pnt, ga.getCurrentItemId());
	        // At x=0 and z=0, the rotation comes from the wall type under the current screen
	        // touch. z=0 alone gives rotation 0, x=0 alone gives 1, and any other point leaves
	        // itemRotation unset here.
	        if((pointFromWhereCameraIsLooking.x == 0 && pointFromWhereCameraIsLooking.z == 0))
	            wrapper.itemRotation = BoardManager.instance().getItemRotationForWallType(GameInputHandler.wallTypeForWallIntersectionAt( GameInputHandler.instance().currentlyProcessingScreenTouchPoint));
	        else
	        {
	            if(pointFromWhereCameraIsLooking.z == 0)
	                wrapper.itemRotation = 0;
	            else if(pointFromWhereCameraIsLooking.x == 0)
	                wrapper.itemRotation = 1;
	        }
	        // A valid placement becomes a phantom cell on the cursor plus a suggestion in this
	        // action's mode, so the next confirm places it. An invalid one on an empty point still
	        // shows the phantom but suggests nothing.
	        if(ActionTransitions.isValidAction(wrapper))
	        {
				Cell aCell=new Cell(pnt,ga.getCurrentItemId());
				aCell.phantom=true;
				cursor.setAttachedCell(aCell);
				confirm.setSuggestedMode(ActionTransitions.getModeForAction(action));
				confirm.setAttachedCell(aCell);				
			}
			else if(cell==null){
			    Cell aCell=new Cell(pnt,ga.getCurrentItemId());
				aCell.phantom=true;
				cursor.setAttachedCell(aCell);
			}
		}
		else if (action==0)
		{
			int suggestedModeAtPoint;
			// For a tapped cell, an invalid cursor position suggests nothing. Tapping the cursor's
			// own phantom suggests the market (1) for contract items or item id 2, and placement
			// (6) otherwise. Any other cell asks the transitions for a mode.
			if(cell!=null)
			{
				if(cell==cursor.getAttachedCell() && !cursor.cursorValidAtCurrentPoint()){
					suggestedModeAtPoint=0;
				}
				else if(cell==cursor.getAttachedCell() && cursor.getAttachedCell().phantom){
					Item toPlowItem = Item.loadById(ga.getCurrentItemId());
					if (toPlowItem.isContract() || toPlowItem.id==2)
						suggestedModeAtPoint =(1);
					else
						suggestedModeAtPoint =(6);	
				}
				else
					suggestedModeAtPoint=ActionTransitions.suggestedModeAtPoint(pointFromWhereCameraIsLooking, ga.mode);
			}
			else
			{
				// On an empty point, modes 15 and 11 show a hint first, and the suggestion lookup
				// uses pnt rather than the camera-side point.
				if(ga.mode==15){
	    			ga.showInfoMessage(ga.getResources().getString(R.string.s_contract_tap_idle_factory), 0, 3);
	    		}
	    		else if(ga.mode==11){
	    			ga.showInfoMessage(ga.getResources().getString(R.string.s_contract_tap_crop), 0, 3);
	    		}
				suggestedModeAtPoint=ActionTransitions.suggestedModeAtPoint(pnt, ga.mode);
			}
			
			if(suggestedModeAtPoint!=0)
			{
				if(cell!=null)
				{
					confirm.setAttachedCell(cell);
					confirm.setSuggestedMode(suggestedModeAtPoint);
					gc.setSelectedCell(cell);
				}
				else
				{
					int cursorId=helper.getSuggestedCursorId();
					Cell aCell=new Cell(pnt,cursorId);
					aCell.phantom=true;
					cursor.setAttachedCell(aCell);
					confirm.setSuggestedMode(suggestedModeAtPoint);
					confirm.setAttachedCell(aCell);
				}
			}
		}
		else if(BoardManager.instance().canAffordAction(action))
		{
			// A factory harvest applies the same food-cap check as confirmTappedCell and returns
			// before queueing, leaving the cursor as it is.
			if(action==3 && cell.getItem().isFactory())
			{
		        int foodToStore=cell.getItem().food + cell.getSecondaryItem().food;
		        if(foodToStore>0 && (gcontext.userInfo.food+gcontext.userInfo.pendingFood+foodToStore)>gcontext.appConstants.foodCap)
		        {
				    MessageDialogView mDialog = MessageDialogView.getViewWithFailureMessage(ga, String.format("You can store at most %d food", gcontext.appConstants.foodCap));
				    mDialog.show();
		            return;
		        }
			}
			helper.addToQueueAction(action, pointFromWhereCameraIsLooking, q.getQueuedItemId(pointFromWhereCameraIsLooking));
			cursor.setAttachedCell(null);
		}
		else
			cursor.setAttachedCell(null);
	}

	@Override
	public boolean isActionValidOnCell(int action, Cell cell) {
		// Most cases dereference the cell, so they need a non-null one; 7 and 10 are valid only
		// for an empty point.
		boolean actionIsValid=false;
		switch(action){
			case 1:
			case 2:
				actionIsValid= cell.canShowMarket();
				break;
			case 3:
				// Harvest needs tutorial permission first. After that, it is valid for a watered
				// cell, a factory that can harvest its contract, or another item that can harvest.
				if(TutorialParser.instance().harvestAllowedForCell(cell))
					actionIsValid= cell.isWatered() || 	(cell.getItem().isFactory() ? (cell.canHarvestContract()) : (cell.canHarvest()));
				break;
			case 7:
				if(cell==null)
					actionIsValid= true;
				break;
			case 10:
				if(cell==null)
					actionIsValid= true;
				break;
			case 8:
				actionIsValid= cell.canClean();
				break;
			case 6:
				actionIsValid= cell.isInPreparation();
				break;
			case 4:
				actionIsValid= cell.canShowActions();
				break;
			case 11:
				actionIsValid= BoardManager.instance().canFertilizeCell(cell);
				break;
			case 5:
				if(cell.getItem().isFactory() && cell.secondaryItemId == 0)
					actionIsValid = true;
				break;
			case 15:
				actionIsValid = cell.canFeed();
				break;
			case 16:
				actionIsValid = cell.getItem().isAnimal();
				break;
			case 17:
				actionIsValid = cell.getItem().isAnimal();
				break;
			default:
				actionIsValid=false;
				break;
		}
		return actionIsValid;
	}

	@Override
	public int suggestedModeAtPoint(Vertex pnt, int mode) {
		Cell cell=Board.currentBoard().getCell(pnt);
		int retval=0;
		// Mode 8 suggests itself for any cell, mode 10 never suggests anything, and other modes
		// choose by the priority below.
		switch(mode){
		case 8:
			if(cell!=null){
				retval= mode;
			}
			break;
		case 10:
			break;
		default:
			if(cell!=null){
				// For a cell outside mode 9, the priority is: the actions menu (4); then cleaning
				// (action 8 as mode 7) if the tutorial allows the patch; then harvest (3); then
				// market (2 when already in mode 1, else 1); then preparation (5); then feeding
				// (16).
				if(mode!=9){
					if(isActionValidOnCell(4,cell)){
	        			retval= 4;
					}
				    else if(isActionValidOnCell(8,cell)
	                    && (TutorialParser.instance().patchAllowed(cell)))
	                {
						retval= 7;
					}
	    			else if(isActionValidOnCell(3,cell)
	                        && TutorialParser.instance().harvestAllowedForCell(cell))
					{
							retval= 3;
					}
					else if((isActionValidOnCell(2,cell) ||
						    isActionValidOnCell(1,cell))
							&& TutorialParser.instance().marketAllowed())
					{				
						retval= (mode==1)?2:1;
	    			}
			        else if(isActionValidOnCell(6,cell))
			        	retval= 5;
					else if(isActionValidOnCell(15,cell))
						retval= 16;
				}
			}
			else if((mode==6 || 
					 mode==9)){
				// Place the current item if the point can be occupied by it.
		        if(BoardManager.instance().canOccupyCell(pnt, CallCenter.getGameActivity().getCurrentItemId(),null))
		            retval= mode;
		    }
			else if(BoardManager.instance().canOccupyCell(pnt,2,null)){
				retval=TutorialParser.instance().marketAllowed()?1:0;
			}
		}
		return retval;
	}


}
