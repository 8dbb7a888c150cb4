/*
 * Production picker that limits the market grid to crops. Every refresh forces the crop category
 * before the base refresh runs, and any selection goes straight into contract-start mode.
 */
package com.belratix.app.activity;

import android.view.View;

import com.belratix.app.R;
import com.belratix.app.model.Item;
import com.belratix.app.view.ZooMarketItemView;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.activity.ProductionActivityBase;

public class ProductionActivity extends ProductionActivityBase
{
	public void refresh()
	{
		// Resetting these fields on each call overrides any category the base class chose.
		currentCategory = Item.ITEM_CATEGORY_CROP;
		currentSubcategory = 0;
		super.refresh();
	}
	
	
	public void onCreate()
	{
		super.onCreate();
	
		tutorialSlot1Unlocked          = findViewById(R.id.tutorial_slot1_unlocked);		
	}

	public float getItemWidth()
	{
		return ZooMarketItemView.ITEM_WIDTH;
	}

	public float getItemHeight()
	{
		return ZooMarketItemView.ITEM_HEIGHT;
	}

	public Class<? extends View> getDefaultItemViewClass()
	{
		return ZooMarketItemView.class;
	}
	
	public void updateViewsForSelectedItemId(int itemId)
	{
		CallCenter.getGameActivity().setStartContractMode(itemId);
	}
	
	public boolean isItemVisible(Item item)
	{
		return (item.isCrop());
	}
}
