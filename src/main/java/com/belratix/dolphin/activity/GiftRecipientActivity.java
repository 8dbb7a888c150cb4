package com.belratix.dolphin.activity;

import android.content.Intent;
import com.belratix.base.StormHashMap;
import java.util.ArrayList;
import java.util.HashMap;

public class GiftRecipientActivity extends S8Activity {
	public GiftRecipientActivity() {
	}
	public ArrayList<Object> giftableNeighbors;
	public int itemId;
	public HashMap<String,Object> allSelectedRecipientProfileIds;
	protected void setPotentialRecipients() {
	}
	protected void performSend() {
	}
	protected int getContentViewId() {
		return 0;
	}
	protected void goBack() {
	}
	public int labelImageId() {
		return 0;
	}
	public void didReceiveSendGiftsResponse(StormHashMap params) {
	}
	public void transitToActivity(Intent intent, int enterAnim, int exitAnim, String sound) {
	}
}
