/*
 * Sets how long queued actions take, based on the item involved. Action 3 on a crop takes 1.5
 * instead of 0.8. Action 7 takes zero unless the item is not constructable and has preparation
 * stages. Any other action uses the base class timing.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.model.Item;
import com.belratix.dolphin.controllers.helpers.ActionQueueBase;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;

public class ActionQueue extends ActionQueueBase {
	private static ActionQueue instance=null;
	public static ActionQueue instance(){
		if(instance==null)
			instance=new ActionQueue();
		return instance;
	}
	@Override
	public float timeForWrapperCore(ActionWrapper aw){
		float retval=.8f;
		Item selectedItem=Item.loadById(aw.itemId);
		switch(aw.action){
		case 3:
			if(selectedItem.category==Item.ITEM_CATEGORY_CROP)
				retval=1.5f;				
			break;
		case 7:
			if(selectedItem.isConstructable())
				retval=0;
			else{
				if(!(selectedItem.preparationStages!=null && selectedItem.preparationStages.size()>0))
					retval=0;
			}
			break;
		default:
			return super.timeForWrapperCore(aw);
		}
		return retval;
	}

}
