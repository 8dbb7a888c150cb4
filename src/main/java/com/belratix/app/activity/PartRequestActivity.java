/*
 * Requests an item part from group members by reusing the gift-recipient screen. Candidates come
 * from the shared GameContext group members, and the selected profile ids go to
 * StormApi.requestPart. The reply goes through the parent's gift-response handler, and going back
 * flips to "ConstructableActivity".
 */
package com.belratix.app.activity;

import android.content.Intent;

import com.belratix.app.R;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.activity.GiftRecipientActivity;
import com.belratix.dolphin.model.GameContext;

import java.util.ArrayList;

public class PartRequestActivity extends GiftRecipientActivity
{
	@Override
	protected void setPotentialRecipients()
	{
		ArrayList<Object> neighbors = GameContext.instance().groupMembers;
		giftableNeighbors = new ArrayList<Object>();
		// A null group list yields an empty candidate list, and copying keeps the shared
		// GameContext list untouched if giftableNeighbors is changed.
		if(neighbors!=null)	giftableNeighbors.addAll(neighbors);
	}
	
	@Override
	protected void performSend()
	{
		// Only the keys of the selection map, the profile ids, are sent.
		StormApi.instance().requestPart(itemId, allSelectedRecipientProfileIds.keySet(), new StormApiRequestDelegate() {
			public void apiCalledWithResult(StormHashMap params) {
				didReceiveSendGiftsResponse(params);
			}
		});
	}
	
	@Override
	protected int getContentViewId()
	{
		return R.layout.part_request_activity;
	}
	
	@Override
	protected void goBack()
	{
		Intent intent = CallCenter.getActivityIntent( this, "ConstructableActivity" ) ;
		transitToActivity(intent, R.anim.flip_show, R.anim.flip_hide, AppBase.menuFlipOverSound) ;	
	}

	@Override
	public int labelImageId()
	{
		return R.drawable.label_request_from_neighbors ;
	}
}
