/*
 * Lists the animals the player can breed into the slot held in slotSelected. isItemVisible keeps
 * only animal items that have a board cell with room under the attraction's capacity, and it drops
 * items with flag bit 4 or an existing user attraction. Picking an item checks favor and then cash
 * before breeding and returning to BreedingActivity. An overlay appears when the filtered list is
 * empty.
 */
package com.belratix.app.activity;

import android.view.View;

import com.belratix.app.R;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Attraction;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.model.UserAttraction;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.utilities.DialogManager;

public class ChooseAnimalActivity extends MarketActivity {
	/**
	 * Found in onCreate and used in refreshForCategoryHelper, so onCreate must run before any
	 * refresh.
	 */
	private View noAnimalsToBreedOverlay;
	
	public ChooseAnimalActivity() {
	}
	
	/**
	 * This class never assigns the field; it is only passed unchanged to breedAnimal.
	 */
	public int slotSelected;

	@Override
	public void refreshForCategoryHelper(int category, int subcategory) {
		super.refreshForCategoryHelper(category,subcategory);
		if ( currentItemList.isEmpty() ) {
			noAnimalsToBreedOverlay.setVisibility(View.VISIBLE);
		} else {
			noAnimalsToBreedOverlay.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean isItemVisible(Item item) {
		// Any item whose flags include the value 4 is hidden, whatever the board holds.
		if ( (item.flags & 4) != 0 ) {
			return false;
		}
		Board board = Board.currentBoard();
		for ( Cell cell : board.getCells() ) {
			// first placed cell of this attraction that still has room
			if ( cell.itemId == item.id && item.category == Item.ITEM_CATEGORY_ANIMAL && cell.getItem().attraction != null
					&& cell.numberOfAnimals() < cell.getItem().attraction.capacity ) {
				GameContext gcontext = GameContext.instance();
				// Once a qualifying cell is found, any user attraction with the same itemId hides
				// the item, even if the cell has room.
				for( Object o : gcontext.userAttractions().values() ) {
					UserAttraction ua = (UserAttraction) o;
					if ( ua.itemId == item.id ) {
						return false;
					}
				}
				return true;
			}
		}
		// This is reached when no cell qualifies, including when the board has no cells.
		return false;
	}
	
	@Override
	public void itemSelected(int id) {
		Item attraction = Item.loadById(id);
		if ( attraction != null ) {
			Attraction attractionData = attraction.attraction;
			if ( attractionData != null ) {
				GameContext gcontext = GameContext.instance();
				// Favor is checked first, so a player short of both favor and cash sees only the
				// favor dialog. For cash, a breeding cost of 50 with 30 cash asks for 20 more.
				if ( attractionData.breedingFavorCost > gcontext.userInfo.favorAmount) {
					DialogManager.instance().showDialog(this,"dialogInsufficientFP");
				} else if ( attractionData.breedingCost > gcontext.userInfo.cash ) {
					DialogManager.instance().showInsufficientCashDialogWithCashNeeded(this, (int)(attractionData.breedingCost - gcontext.userInfo.cash));
				} else {
					BoardManager.instance().breedAnimal(id,slotSelected);
					AppBase.jumpToPage("BreedingActivity", onCloseEnterAnimation, onCloseExitAnimation, AppBase.menuSlideInSound);
				}
			}
		}
	}

	@Override
	public int getLayout() {
		return R.layout.choose_animal_activity;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		noAnimalsToBreedOverlay = findViewById(R.id.no_animals_to_breed_overlay);
	}
	
	@Override
	public void goToCashStore(View view) {
		// only for level 3+ players outside the tutorial
		GameContext gcontext = GameContext.instance();
		// The guards return silently for players below level 3, during the tutorial, or when
		// cashStoreCategory is 0.
		if ( gcontext.userInfo.getLevel() < 3 ) return;
		if ( TutorialParser.instance().isUserInTutorial() ) return;
		AppConstants appConstants = GameContext.instance().appConstants;
		if ( appConstants.cashStoreCategory == 0 ) return;
		// These values are stored before jumpToPage, so the market page opens at the cash items,
		// and both closing and going back lead to this page.
		CallCenter.set("MarketActivity", "requestScrollToCashItems", true);
		CallCenter.set("MarketActivity","currentCategory", appConstants.cashStoreCategory);
		CallCenter.set("MarketActivity","currentSubcategory", appConstants.cashStoreSubcategory);
		CallCenter.set("MarketActivity","onClosePageName", "ChooseAnimalActivity");
		CallCenter.set("MarketActivity","onCloseExitAnimation", R.anim.flip_hide );
		CallCenter.set("MarketActivity","onBackPageName", "ChooseAnimalActivity");
		AppBase.jumpToPage("MarketActivity", R.anim.flip_show, R.anim.flip_hide , AppBase.menuSlideInSound);
	}
}
