/*
 * Works out which action a tap at a point performs in a given mode, and drops it to 0 when it
 * fails validation.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.helpers.ActionTransitionsBase;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;

public class ActionTransitions extends ActionTransitionsBase{
	public static int actionAtPoint(Vertex pnt, int mode){
		int action=getActionForMode(mode);
		int itemId=CallCenter.getGameActivity().getCurrentItemId();
		ActionWrapper wrapper=ActionWrapper.wrapperWithAction(action, pnt, itemId);
		// Modes 6 and 9 keep their action even when it is not valid; any other mode reports 0,
		// meaning no action.
		if(!isValidAction(wrapper) && mode!=6 && mode!=9)
			action=0;
		return action;
	}
}
