/*
 * Shows the market's item grid, picks a view class for each item, and turns a tapped item into a
 * mode on the game activity. refresh() runs only once viewIsReady is set. It shows the
 * animal-exhibit counter only for category 1 and shows the tutorial overlays while the crop
 * category is allowed. It then consumes any pending page jump that was stored in a public field.
 * The labels looked up in onCreate() may be null, so every use of them is guarded.
 */
package com.belratix.app.activity;

import android.view.View;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.view.AnimalItemView;
import com.belratix.app.view.ZooMarketItemView;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.S8ImageButton;
import com.belratix.dolphin.activity.MarketActivityBase;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.view.CrateItemView;
import com.belratix.dolphin.view.MarketLockedItemView;
import com.belratix.dolphin.view.MarketMasteryItemView;
import com.belratix.dolphin.view.MarketOfferItemView;
import com.belratix.dolphin.view.MessageDialogView;

public class MarketActivity extends MarketActivityBase 
{
	protected TextView attractionCapLabel;
	protected S8ImageButton attractionCapInfoButton;

	/**
	 * One-shot page requests: callers set a value of 0 or more, and the next ready refresh() jumps
	 * to that page and resets the field to -1.
	 */
	public int goToPageForItemRewardType = -1;
	public int goToPageForItemId = -1;
	
	public void refreshForCategoryHelper(int tab, int subcat)
	{
		super.refreshForCategoryHelper(tab, subcat);
	}
	
	public float getItemWidth()
	{
		return ZooMarketItemView.ITEM_WIDTH;
	}

	public float getItemHeight()
	{
		return ZooMarketItemView.ITEM_HEIGHT;
	}

	protected Class<? extends View> getDefaultItemViewClass()
	{
		return ZooMarketItemView.class;
	}
	
	/**
	 * Only sets the category fields and redraws nothing, so the change shows up on a later
	 * refresh.
	 */
	public void setToCropCategory()
	{
		currentCategory = Item.ITEM_CATEGORY_CROP;
		currentSubcategory = 0;
	}
	
	
	public void refresh()
	{		
		// When the view is not ready, the whole refresh is skipped, including any pending page
		// jump, which stays queued until a later refresh.
		if(viewIsReady)
		{
			super.refresh();
			
			if (currentCategory == 1)
			{
				if (attractionCapLabel != null)
				{
					attractionCapLabel.setVisibility(View.VISIBLE);
				}
				
				if (attractionCapInfoButton != null)
				{
					attractionCapInfoButton.setVisibility(View.VISIBLE);
				}

				updateAttractionCapLabel();
			}
			else 
			{
				if (attractionCapLabel != null)
				{
					attractionCapLabel.setVisibility(View.GONE);
				}
				if (attractionCapInfoButton != null)
				{
					attractionCapInfoButton.setVisibility(View.GONE);
				}
			}
			
	        if (TutorialParser.instance().isUserInTutorial() && TutorialParser.instance().categoryAllowed(Item.ITEM_CATEGORY_CROP))
	        {
				if (tutorialSlotContractUnlocked != null) 		  { tutorialSlotContractUnlocked.setVisibility(View.VISIBLE); }	        	
	        	tutorialOverlay.setVisibility(View.VISIBLE);
	        	
	        	if (tutorialTopLevelView != null) { tutorialTopLevelView.setVisibility(View.VISIBLE); }
	        }

	        // The reward-type jump runs before the item-id jump, so if both are pending, the
	        // item-id page is the one left showing.
	        if (goToPageForItemRewardType >= 0)
	        {
	        	goToPageForItemRewardType(goToPageForItemRewardType);
	        	goToPageForItemRewardType = -1;
	        }

	        if (goToPageForItemId >= 0)
	        {
	        	goToPageForItemId(goToPageForItemId);
	        	goToPageForItemId = -1;
	        }
		}
	}
	
	public int leftMargin()
	{
		return 4;
	}
	
	public void refreshItemView(View view)
	{
		try
		{
	        // Any view that is not a ZooMarketItemView throws ClassCastException, which is caught,
	        // so that view is left as it was.
	        ZooMarketItemView itemView = ZooMarketItemView.class.cast(view);
        
       		itemView.adaptButtonEnabledState();	        		
		}
		catch(ClassCastException e)
		{
			
		}
	}

	
	public void updateViewsForSelectedItemId(int itemId)
	{
		Item item = Item.loadById(itemId);
		
		GameActivity gameActivity = CallCenter.getGameActivity();
		
		// Contract items enter contract-start mode; a hint is shown first if the cell cached for
		// the market holds an item that is not a factory.
		if (item.isContract())
		{
    		Cell cachedCell = SelectionHelper.instance().cachedCellForMarket;
    		if (cachedCell != null && !cachedCell.getItem().isFactory())
    		{
    			gameActivity.showInfoMessage(getResources().getString(R.string.s_contract_tap_idle_factory), 0, 3);				
    		}
    		gameActivity.setStartContractMode(itemId);
		}
		else
		{
			gameActivity.setCurrentItemId(itemId);
    		// When opened from the action menu, the item is placed in market mode, with a
    		// tap-empty-land hint outside the tutorial; otherwise plant mode is used.
    		if (fromActionMenu)
    		{
    			gameActivity.setMarketMode();
    			if (!TutorialParser.instance().isUserInTutorial())
    			{
    				gameActivity.showInfoMessage(getResources().getString(R.string.s_tap_empty_land), 0, 3);			
    					
    			}
    		}
    		else
    		{
    			gameActivity.setPlantMode();
    		}
		}
	}
	
	public void onCreate()
	{
		super.onCreate();

		// Either view may be absent from the layout, which is why later code null-checks both.
		attractionCapLabel = findViewById(R.id.attractionCapLabel);
		
		attractionCapInfoButton = findViewById(R.id.attractionCapInfoButton);
		
		if (attractionCapInfoButton != null)
		{
			attractionCapInfoButton.setOnClickListener( new View.OnClickListener() 
			{
				public void onClick( View v ) 
				{
					attractionCapInfoButtonTapped( v );
				}
			});
		}
		
		tutorialSlot1Unlocked          = findViewById(R.id.tutorial_slot1_unlocked);		
	}
	
	protected void updateAttractionCapLabel()
	{
		if (attractionCapLabel != null)
		{
			// Rebuilt from the current board on each refresh of category 1, for example "7 / 10
			// Animal Exhibits".
			String str = String.format("%d / %d Animal Exhibits", Board.currentBoard().numberOfAttractions(),Board.currentBoard().attractionCap());
			
			attractionCapLabel.setText(str);
		}
	}

	protected void attractionCapInfoButtonTapped(View sender)
	{
		if (!TutorialParser.instance().isUserInTutorial())
		{
			String description = null;
			// For example, a cap of 10 with 7 attractions gives 3, and the first message is
			// formatted with 3. A difference of 0 or below picks the second message.
			int attractionDiff = Board.currentBoard().attractionCap() - Board.currentBoard().numberOfAttractions();
			
			if ( attractionDiff > 0 )
			{	
				description = getResources().getString(R.string.market_service_building_info_1, attractionDiff);
			}
			else
			{
				description = getResources().getString(R.string.market_service_building_info_2);
			}
			
			MessageDialogView messageDialog = MessageDialogView.getView(this, R.drawable.header_success,
					description,
					null,
					0,
					null );
			messageDialog.show();
		}
	}
	
	
	public Class<? extends View> getItemViewClass(Object obj)
	{
		Item item = (Item)obj;
		UserInfo userInfo = GameContext.instance().userInfo;

		// The first matching condition wins. A category-98 item is always an offer view. The
		// locked check comes before the animal check, so a locked animal gets
		// MarketLockedItemView. The mastery view needs both the level threshold and item mastery.
		return (item.category == 98)?MarketOfferItemView.class:
				(item.minLevel > userInfo.getLevel() && !item.isUnlocked())?MarketLockedItemView.class:
				(item.category == Item.ITEM_CATEGORY_ANIMAL)?AnimalItemView.class:
				(item.rewardType == 5)?CrateItemView.class:
				(userInfo.getLevel() >= GameContext.instance().appConstants.minimumLevelForItemMastery &&
					item.hasItemMastery())?MarketMasteryItemView.class:
				getDefaultItemViewClass();
	}
	
	public void goToPageForItemRewardType(int rewardType)
	{
		int index 			= 0;
		boolean foundItem 	= false;
		
		for(Object obj : currentItemList)
		{
			// Incrementing before the test makes index 1-based. With 6 items per page and a match
			// at the 7th item, the page is (7-1)/6 = 1, which is the second page. With no match,
			// nothing scrolls.
			++index;
			Item item = (Item)obj;
			if (item.rewardType == rewardType)
			{
				foundItem = true;
				break;
			}
		}
		
		if (foundItem)
		{
			int page = (index - 1 )/ itemsPerPage();
			scrollView.scrollToPage(page, false);
		}
	}
	
	public void goToPageForItemId(int id)
	{
		int index 			= 0;
		boolean foundItem 	= false;
		
		for(Object obj : currentItemList)
		{
			// Same 1-based counting and page arithmetic as goToPageForItemRewardType, but matching
			// on the item id.
			++index;
			Item item = (Item)obj;
			if (item.id == id)
			{
				foundItem = true;
				break;
			}
		}
		
		if (foundItem)
		{
			int page = (index - 1 )/ itemsPerPage();
			scrollView.scrollToPage(page, false);
		}		
	}
}
