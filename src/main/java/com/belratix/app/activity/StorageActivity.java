/*
 * Storage picker that handles energy refills itself and blocks animals when the board's attraction
 * cap is reached. All other items go to the base selection.
 */
package com.belratix.app.activity;

import com.belratix.app.R;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Item;
import com.belratix.app.view.UnblockCapDialogView;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.activity.StorageActivityBase;
import com.belratix.dolphin.view.MessageDialogView;

public class StorageActivity extends StorageActivityBase 
{
	public void itemSelected(int itemId, boolean fromCustomize)
	{
		Item item = Item.loadById(itemId);
		
		if (item.isEnergyRefill())
		{
			String description;
			// The message is chosen before the item is used, with the second variant formatted
			// with the item's energy value.
			if (item.energy == 0) 
			{				
				description = getResources().getString(R.string.energy_refill_info_1);	
			}
			else
			{
				description = getResources().getString(R.string.energy_refill_info_2, item.energy);
			}
			
			// The dialog and the dismissal happen only when using the item from inventory returns
			// true; otherwise the screen stays open without any message.
			if ( BoardManager.instance().useEnergyItemFromInventory(itemId) )
			{
				MessageDialogView.getViewWithSuccessMessage(CallCenter.getGameActivity(), description).show();
				
				dismissed(null);
			}
		}
		else
		{
			// only animals can be blocked by cap
			Board board = Board.currentBoard();
			
			// Reaching or exceeding the cap shows the unblock dialog, so the base placement never
			// runs for that animal.
			if (item.isAnimal() && (board.numberOfAttractions() >= board.attractionCap()))
			{
				new UnblockCapDialogView(this).show();
			}
			else
			{			
				super.itemSelected(itemId, fromCustomize);
			}
		}
	}
}
