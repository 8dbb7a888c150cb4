/*
 * Shows the player's breeding slots as a paged grid of BreedingSlotView cells, two rows per page,
 * filled row-first. The slot count comes from GameContext's breedingSlotsSchedule, which maps
 * level strings to slot counts, plus userInfo.slotsUnlocked. One or two extra cells are then added
 * on top of that count. While resumed, a game-loop timer keeps calling refresh(), which rebuilds
 * the grid but keeps the page the user was on.
 */
package com.belratix.app.activity;

import android.view.View;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.app.view.BreedingSlotView;
import com.belratix.base.view.S8ScrollView;
import com.belratix.dolphin.controllers.helpers.GameLoopTimerSelector;
import com.belratix.dolphin.model.GameContext;

import java.util.Set;

public class BreedingActivity extends StorageActivity {
	private GameLoopTimerSelector timerSelector = null;
	
	/**
	 * Returns the smallest schedule level above the user's level, or 0 when none exists or the
	 * schedule is null. With keys 1, 5 and 10 and user level 5, the result is 10; at level 10 it
	 * is 0. Keys of 99999 or more never win, and a non-numeric key makes Integer.valueOf throw.
	 */
	public static int nextUnlockLevel() {
		int level = 99999;  // very large numbers
		GameContext gcontext = GameContext.instance();
		if ( gcontext.breedingSlotsSchedule != null ) {
			int userLevel = gcontext.userInfo.getLevel();
			for (String l : gcontext.breedingSlotsSchedule.keySet() ) {
				int theLevel = Integer.valueOf( l );
				if ( theLevel > userLevel && theLevel < level ) {
					level = theLevel;
				}
			}
		}
		if ( level == 99999 ) {
			level = 0;
		}
		return level;
	}
	
	/**
	 * Picks the largest schedule level that is at or below the user's level, starting from 1. It
	 * returns that level's count plus slotsUnlocked. With keys 1, 5 and 10 and user level 7, it
	 * reads key "5".
	 */
	public static int breedingSlotsAllowedAtCurrentLevel() {
		GameContext gcontext = GameContext.instance();
		if ( gcontext.breedingSlotsSchedule != null ) {
			Set<String> allKeys = gcontext.breedingSlotsSchedule.keySet();
			int closestLevel = 1;
			int userLevel = gcontext.userInfo.getLevel();
			for ( String l : allKeys ) {
				int breedingLevel = Integer.valueOf(l);
				if ( breedingLevel > closestLevel && breedingLevel <= userLevel ) {
					closestLevel = breedingLevel;
				}
			}
			return gcontext.breedingSlotsSchedule.getInt(String.valueOf(closestLevel)) + gcontext.userInfo.slotsUnlocked;
		}
		return 0;
	}
	
	public BreedingActivity() {
		super();
	}

	/**
	 * Including hashCode() keeps the name unique to this instance, so removal in onPause only
	 * affects this activity's own timer.
	 */
	private String timerName() {
		return "BreedingActivity.refresh."+hashCode();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The null check stops a second registration if onResume runs again without an onPause in
		// between.
		if ( timerSelector == null ) {
			timerSelector = new GameLoopTimerSelector(timerName(), new Runnable() {
				public void run() {
					BreedingActivity.this.refresh();
				};
			},1.0,1.0,true);
			GameController.instance().addGameLoopTimerSelector(timerSelector,true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if ( timerSelector != null ) {
			GameController.instance().removeGameLoopTimerSelector(timerName());
			timerSelector = null;
		}
	}

	@Override
	public float getItemWidth() {
		return BreedingSlotView.VIEW_WIDTH;
	}

	@Override
	public float getItemHeight() {
		return BreedingSlotView.VIEW_HEIGHT;
	}

	@Override
	public int rowsPerPage() {
		return 2;
	}

	@Override
	public int getLayout() {
		return R.layout.breeding_activity;
	}

	/**
	 * Recomputed when the user's level or the slots allowed (schedule, slotsUnlocked) change.
	 */
	private int cachedLevel = -1;
	/**
	 * All three caches start at -1, so the first call always computes the count.
	 */
	private int cachedSlotsAllowed = -1;
	private int cachedNumItems;
	@Override
	public int getNumberOfItems() {
		GameContext gcontext = GameContext.instance();
		int userLevel = gcontext.userInfo.getLevel();
		int slotsAllowed = breedingSlotsAllowedAtCurrentLevel();
		int extraSlots;
		// Example: with slotsAllowed 2 and a further unlock level present, the count is 1 + 1 + 2
		// = 4 cells.
		if ( userLevel != cachedLevel || slotsAllowed != cachedSlotsAllowed ) {
			// one extra slot always, plus one more while a further unlock level exists
			extraSlots = 1;
			if ( nextUnlockLevel() > 0  ) {
				extraSlots += 1;
			}
			cachedNumItems = extraSlots + slotsAllowed;
			cachedLevel = userLevel;
			cachedSlotsAllowed = slotsAllowed;
		}
		return cachedNumItems;
	}

	@Override
	public S8ScrollView.FillingOrder getScrollViewFillingOrder() {
		return S8ScrollView.FillingOrder.RowFirst;
	}

	@Override
	public void populateCurrentItemList(int category, int subcategory) {
	}

	@Override
	public void setupCategories(int selectedCategory) {
	}

	@Override
	public float getContentPaddingLeft() {
		return 2;
	}

	@Override
	public Class<? extends View> getItemViewClass(int index) {
		return BreedingSlotView.class;
	}

	@Override
	public void setupView(int index, View view) {
		BreedingSlotView bsView = (BreedingSlotView)view;
		// Grid indexes start at 0, but slot numbers start at 1.
		int slotNumber = index + 1;
		bsView.setup( slotNumber );
		bsView.refresh();
	}

	@Override
	public void refresh() {
		// The page is read before super.refresh(). The view then scrolls back to it without
		// animation and currentPage is restored, so the timed refresh leaves the user where they
		// were.
		int page = currentPage;
		super.refresh();
		scrollView.scrollToPage(page,false);
		currentPage = page;
	}
}
