/*
 * Tests of the market, board placement and storage, driven through Zoo's helpers on the fixed
 * starting farm with 5000 coins, 40 gems, 600 experience and 17 energy. They check which tile view
 * each item gets in each market tab, placing a bought item through a suggestion and confirmation,
 * the exhibit cap with UnblockCapDialogView, refusals for missing gems, coins or level,
 * BoardManager's checks for room, price, habitats and cap along with selling and storing, placing
 * and using items from storage, and the cash store, which opens from an unlock button or from
 * level 3 on and whose purchases billing leaves unpaid.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.activity.BreedingActivity;
import com.belratix.app.activity.ChooseAnimalActivity;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.activity.StorageActivity;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.view.AnimalItemView;
import com.belratix.app.view.UnblockCapDialogView;
import com.belratix.app.view.ZooMarketItemView;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.view.CrateItemView;
import com.belratix.dolphin.view.MarketLockedItemView;
import com.belratix.dolphin.view.MarketMasteryItemView;
import com.belratix.dolphin.view.MarketOfferItemView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketAndStorageTest extends Zoo {

	/** The market's tabs and tile kinds; a chosen item is placed by a tap and a confirming tap, with its cost shown. */
	@Test
	public void buyAndPlaceFromTheMarket() throws Exception {
		start();
		click(R.id.tools_button);
		click(R.id.market_button);
		MarketActivity market = open(MarketActivity.class);
		// The market opens on animals; each tab gives its items a different tile class, such as a
		// locked tile for 1004 and a mastery tile for 3003.
		assertEquals(Item.ITEM_CATEGORY_ANIMAL, market.currentCategory);
		assertSame(AnimalItemView.class, tile(market, 1001).getClass());
		assertSame(MarketLockedItemView.class, tile(market, 1004).getClass());
		clickText(market, "Farm");
		assertSame(MarketMasteryItemView.class, tile(market, 3003).getClass());
		clickText(market, "Offers");
		assertSame(MarketOfferItemView.class, tile(market, 9002).getClass());
		clickText(market, "Decor");
		assertSame(CrateItemView.class, tile(market, 9001).getClass());
		assertSame(ZooMarketItemView.class, tile(market, 5006).getClass());
		tile(market, 5006).itemButton.performClick();
		assertTrue(market.isFinishing());
		backToGame();
		// Buying a decoration closes the market and enters placement mode 6 with its action menu
		// shown.
		assertEquals(6, ga.mode);
		assertEquals(View.VISIBLE, ga.contentView.findViewById(R.id.mode_action_menu_view).getVisibility());
		// The first tap suggests the spot and the second confirms it; the purchase is applied once
		// cash drops.
		tap(5, 5);
		tap(5, 5);
		runUntil(() -> user().cash < 5000);
		assertEquals(5006, cell(5, 5).itemId);
		// The Flower Bed costs 50 coins and gives 2 experience (5000 - 50 = 4950, 600 + 2 = 602),
		// matching the single floating label.
		assertEquals(4950, user().cash);
		assertEquals(602, user().experience);
		ArrayList<View> labels = new ArrayList<View>();
		ga.contentView.findViewsWithText(labels, "-50 coins +2 exp", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, labels.size());
		// Done discards the suggestion from the first tap, so the later tap places nothing and
		// mode goes back to 0.
		tap(4, 5);
		click(R.id.exit_market_mode_button);
		tap(4, 5);
		assertEquals("Done drops the pending suggestion", 0, ga.mode);
		assertEquals(View.VISIBLE, ga.contentView.findViewById(R.id.food_button).getVisibility());
	}

	/** At the exhibit cap the label says so, its info explains it, and a new animal opens UnblockCapDialogView, whose build button shows service buildings. */
	@Test
	public void exhibitCapInTheMarket() throws Exception {
		start();
		click(R.id.market_button);
		MarketActivity market = open(MarketActivity.class);
		// With three exhibits at a cap of 3, a new animal (1003) opens UnblockCapDialogView, and
		// its build button switches to service buildings and hides the cap label.
		assertEquals("3 / 3 Animal Exhibits", text(market, R.id.attractionCapLabel));
		market.findViewById(R.id.attractionCapInfoButton).performClick();
		assertEquals(market.getString(R.string.market_service_building_info_2), message());
		tile(market, 1003).itemButton.performClick();
		overlay(UnblockCapDialogView.class).findViewById(R.id.build_button).performClick();
		assertNull(overlay(UnblockCapDialogView.class));
		assertEquals(Item.ITEM_CATEGORY_SERVICE_BUILDING, market.currentCategory);
		assertEquals(View.GONE, market.findViewById(R.id.attractionCapLabel).getVisibility());
		assertFalse(market.isFinishing());
	}

	/** Buying needs the level, the gems and the coins: a short player gets the matching message and stays in the market. */
	@Test
	public void marketRefusesWhatThePlayerCannotPay() throws Exception {
		start();
		click(R.id.market_button);
		MarketActivity market = open(MarketActivity.class);
		clickText(market, "Decor");
		// The crate costs more than 7 gems, and the Flower Bed more than 49 coins; each refusal
		// keeps the market open and the mode at 0.
		user().favorAmount = 7;
		tile(market, 9001).itemButton.performClick();
		assertEquals("You need more gems for that. Get more in the cash store.", message());
		user().cash = 49;
		tile(market, 5006).itemButton.performClick();
		assertEquals("You don't have enough coins for Flower Bed.", message());
		assertFalse(market.isFinishing());
		assertEquals(0, ga.mode);
		// Item 5010 is refused both by its disabled button and by the static check.
		assertFalse(tile(market, 5010).itemButton.isEnabled());
		assertFalse(MarketActivity.checkIfUserCanBuyItem(Item.loadById(5010), 1, false, market));
	}

	/** Placing needs free room on the board, the price, one habitat per animal and room under the exhibit cap; selling pays half; storing keeps the animals. */
	@Test
	public void boardRoomPricesAndStorage() throws Exception {
		start();
		BoardManager rules = BoardManager.instance();
		// (5,5) is free, (5,2) is taken and x = -1 is off the board; 2002 fits at x = 17 but not
		// at x = 19.
		assertTrue(rules.canAddCell(Vertex.make(5, 0, 5), 5006, null));
		assertFalse(rules.canAddCell(Vertex.make(5, 0, 2), 5006, null));
		assertFalse(rules.canAddCell(Vertex.make(-1, 0, 5), 5006, null));
		assertTrue(rules.canAddCell(Vertex.make(17, 0, 5), 2002, null));
		assertFalse(rules.canAddCell(Vertex.make(19, 0, 5), 2002, null));
		// Zebras (1001) already have a habitat, and 1003 would pass the exhibit cap.
		assertFalse(rules.canAddCell(Vertex.make(5, 0, 4), 1001, null));
		assertFalse(rules.canAddCell(Vertex.make(5, 0, 4), 1003, null));
		assertFalse(rules.moveCell(cell(6, 8), Vertex.make(4, 0, 8), 5006));
		// With 49 coins the 50-coin Flower Bed is refused, and addCell returns null.
		user().cash = 49;
		assertFalse(rules.canAddCell(Vertex.make(5, 0, 5), 5006, null));
		assertNull(rules.addCell(Vertex.make(5, 0, 5), 5006));
		Cell kangaroos = cell(12, 2);
		// Storing the kangaroos removes their cell and keeps all 3 animals under key "1006";
		// unstoring brings back 3 and clears the entry.
		assertTrue(rules.storeCell(kangaroos));
		assertEquals(3, GameContext.instance().storedItems().get("1006").count);
		assertNull(cell(12, 2));
		Cell back = rules.unstoreAtPoint(Vertex.make(12, 0, 4), 1006);
		assertEquals(3, back.numberOfAnimals());
		assertNull(GameContext.instance().storedItems().get("1006"));
		// Selling (15,2) pays 200 (49 to 249) and drops the exhibit cap to 2.
		assertTrue(rules.sellCell(cell(15, 2)));
		assertEquals(249, user().cash);
		assertEquals(2, GameContext.instance().board.attractionCap());
		// Once stored again, the kangaroos cannot come back under the lowered cap.
		assertTrue(rules.storeCell(back));
		assertNull(rules.unstoreAtPoint(Vertex.make(12, 0, 4), 1006));
	}

	/** Storage lists the stored items; one chosen is placed from storage (mode 9, action 10) without paying. */
	@Test
	public void placeFromStorage() throws Exception {
		start();
		click(R.id.storage_button);
		StorageActivity storage = open(StorageActivity.class);
		// The storage tile shows how many are stored; parts like 7101 are left out.
		assertEquals("x2", tile(storage, 5007).costLabel.getText().toString());
		assertNull("parts show on their building, not in storage", tile(storage, 7101));
		tile(storage, 5007).itemButton.performClick();
		assertTrue(storage.isFinishing());
		backToGame();
		assertEquals(9, ga.mode);
		// Placing from storage uses mode 9, takes one of the two stored (2 to 1), charges nothing
		// and stays in mode 9.
		tapTwice(5, 5);
		assertEquals(5007, cell(5, 5).itemId);
		assertEquals(1, GameContext.instance().storedItems().get("5007").count);
		assertEquals(5000, user().cash);
		assertEquals(9, ga.mode);
	}

	/** From storage an energy refill is used at once, and a stored animal past the cap opens UnblockCapDialogView. */
	@Test
	public void storageRefillAndCap() throws Exception {
		start();
		// Energy goes 17 - 12 = 5, and the stored refill adds 10 to make 15, leaving one refill
		// stored.
		PlayerData.instance().addToEnergy(-12);
		click(R.id.storage_button);
		StorageActivity storage = open(StorageActivity.class);
		tile(storage, 8001).itemButton.performClick();
		assertEquals(15, PlayerData.instance().energy());
		assertEquals(1, GameContext.instance().storedItems().get("8001").count);
		assertTrue(storage.isFinishing());
		backToGame();
		assertEquals("the message shows on the game screen", "Gives you 10 energy.", message());
		click(R.id.storage_button);
		storage = open(StorageActivity.class);
		// A stored animal past the exhibit cap gets the same UnblockCapDialogView, and its build
		// button leads to service buildings.
		tile(storage, 1003).itemButton.performClick();
		overlay(UnblockCapDialogView.class).findViewById(R.id.build_button).performClick();
		MarketActivity market = open(MarketActivity.class);
		assertEquals(Item.ITEM_CATEGORY_SERVICE_BUILDING, market.currentCategory);
	}

	/** The cash store opens on the cash category; a purchase goes to billing, which answers unpaid. */
	@Test
	public void cashStorePurchaseFails() throws Exception {
		start();
		click(R.id.nursery_button);
		BreedingActivity nursery = open(BreedingActivity.class);
		((ViewGroup) nursery.scrollView.getChildAt(0)).getChildAt(2).findViewById(R.id.slot_button).performClick();
		open(ChooseAnimalActivity.class).findViewById(R.id.favor_cash_button).performClick();
		MarketActivity store = open(MarketActivity.class);
		// Category 99 with subcategory 2 is the cash store reached from the nursery's gem button.
		assertEquals(99, store.currentCategory);
		assertEquals(2, store.currentSubcategory);
		tile(store, 9003).itemButton.performClick();
		// Billing reports the purchase unpaid, so gems stay at 40 and the store stays open.
		assertEquals("Purchase failed: Stack of Gems was not paid.", message());
		assertEquals(40, user().favorAmount);
		assertFalse(store.isFinishing());
	}

	/** The header's cash button opens the cash store from level 3 on. */
	@Test
	public void cashStoreNeedsLevelThree() throws Exception {
		start();
		// Level 3 starts at 150 experience: at 149 the cash button opens nothing, at 150 it opens
		// the cash store.
		user().experience = 149;
		click(R.id.cash_button);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		user().experience = 150;
		click(R.id.cash_button);
		assertEquals(99, open(MarketActivity.class).currentCategory);
	}
}
