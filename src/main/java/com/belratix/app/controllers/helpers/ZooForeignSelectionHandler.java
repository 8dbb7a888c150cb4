/*
 * Handles taps on another player's board, where watering (action and mode 12) is the only action.
 * When a tap's mode gives no action, the transitions are asked for a suggested mode. If that mode
 * is 12 and the visited profile has water left, the cell is stored as a pending suggestion in
 * ConfirmModel. Otherwise, users below level 10 may be told why the cell cannot be watered. On
 * confirmation, the watering is queued through SelectionHelper, the mode switches to 12 and the
 * suggestion is cleared.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;

public class ZooForeignSelectionHandler implements SelectionHandlerDelegate{
	private static ZooForeignSelectionHandler instance=null;
	public static ZooForeignSelectionHandler instance(){
		if(instance==null)
			instance=new ZooForeignSelectionHandler();
		return instance;
	}
	
	@Override
	public boolean confirmTappedCell(Cell cell,Vertex pointFromWhereCameraIsLooking, Vertex pnt) {
		GameActivity ga=CallCenter.getGameActivity();
		
		// Only a pending watering suggestion does anything here. The watering is queued only if
		// the cell can still be watered and water remains, but the mode switches to 12 either way.
		if(ConfirmModel.instance().getSuggestedMode() == 12)
		{
			if (cell.canWater()){
				GameContext gcontext=GameContext.instance();
				if(gcontext.foreignProfileInfo!=null && gcontext.foreignProfileInfo.water > 0){
					SelectionHelper.instance().addToQueueAction(12, pointFromWhereCameraIsLooking, ga.getCurrentItemId());
				}				
			}
			if(ga.mode!=ConfirmModel.instance().getSuggestedMode())
        		ga.setMode(ConfirmModel.instance().getSuggestedMode());
		}
        ConfirmModel.instance().removeSuggestion();
	
		return false;
	}
	
	@Override
	public void tappedCell(Cell cell,Vertex pointFromWhereCameraIsLooking, Vertex pnt, boolean needsConfirmation) {
		GameActivity ga=CallCenter.getGameActivity();
		GameContext gcontext=GameContext.instance();
		int action=ActionTransitions.actionAtPoint(pointFromWhereCameraIsLooking,ga.mode);
		if(action==0){
			int suggestedMode=ActionTransitions.suggestedModeAtPoint(pointFromWhereCameraIsLooking, ga.mode);
			if(suggestedMode==12)
			{
				if(gcontext.foreignProfileInfo!=null && gcontext.foreignProfileInfo.water > 0)
				{
					ConfirmModel.instance().setSuggestedMode(suggestedMode);
					ConfirmModel.instance().setAttachedCell(cell);
				}				
			}else{
				// These explanatory messages are shown only to users below level 10, and only
				// while the visited profile still has water.
				if((gcontext.userInfo.getLevel() < 10) && gcontext.foreignProfileInfo!=null && (gcontext.foreignProfileInfo.water > 0) && cell!=null)
				{
					// A waterable cell gets the already-watered message; a cell whose item has a
					// nonzero id and can be watered gets the withered message.
					if (cell.isWaterable()){
						String message = AppBase.instance().getResources().getString(R.string.s_error_already_watered, cell.getItem().name);
						ga.showInfoMessage(message, 1, 2);
					}else if (cell.getItem().id!=0 && cell.getItem().canWater())
					{
							String message = AppBase.instance().getResources().getString(R.string.s_error_withered_item_cannot_be_watered,cell.getItem().name);
							ga.showInfoMessage(message, 1, 2);
					}
				}
			}
		}
		else
			SelectionHelper.instance().addToQueueAction(action, pointFromWhereCameraIsLooking, ga.getCurrentItemId());
	}
	
	@Override
	public boolean isActionValidOnCell(int action, Cell cell) {
		if (action == 12) {
			// Watering is the only action this board accepts; every other action is reported as
			// invalid.
			return BoardManager.instance().canWaterCell(cell);
		}
		return false;
	}

	@Override
	public int suggestedModeAtPoint(Vertex pnt, int mode) {
		Cell cell=Board.currentBoard().getCell(pnt);
		// Suggests mode 12 for any cell that can be watered, and 0, meaning none, for empty points
		// and other cells.
		if(cell!=null &&  cell.canWater()){
			return 12;
		}
		return 0;
	}


}
