/*
 * Tests of fields, crop contracts and construction, driven through Zoo's helpers on a fixed
 * starting farm with 5000 coins, 40 gems, 600 experience and 17 energy. They cover opening the
 * markets from free ground and from an empty field, harvest and the food cap, the plow and
 * fertilize modes, the action views for growing and withered contracts, contract timing, building
 * in stages or from parts requested from neighbours through the server, and the item-details label
 * over a tapped cell.
 */
package com.belratix.app;

import android.widget.CheckBox;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.activity.MarketActivity;
import com.belratix.app.activity.PartRequestActivity;
import com.belratix.app.activity.ProductionActivity;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.view.ItemDetailsView;
import com.belratix.dolphin.activity.ConstructableActivity;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.view.FactoryActionsView;
import com.belratix.dolphin.view.FactoryExpirationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FieldsAndContractsTest extends Zoo {

	/** Free ground opens the market, an empty field the contract market; the chosen crop is planted by a tap in contract mode. */
	@Test
	public void plantAContractInAnEmptyField() throws Exception {
		start();
		// Free ground at (5,5) opens the general market; the empty field at (8,6) opens the
		// contract market bound to that cell.
		tapTwice(5, 5);
		open(MarketActivity.class);
		backToGame();
		tapTwice(8, 6);
		ProductionActivity market = open(ProductionActivity.class);
		assertSame(cell(8, 6), market.factoryCell);
		tile(market, 3002).itemButton.performClick();
		backToGame();
		// Choosing a crop puts the game in mode 15, where the next tap on the field plants it.
		assertEquals(15, ga.mode);
		tap(8, 6);
		run(1);
		assertEquals(3002, cell(8, 6).secondaryItemId);
		// The carrot contract 3002 costs 20 coins: 5000 - 20 = 4980.
		assertEquals(4980, user().cash);
		assertEquals(0f, cell(8, 6).percentCompleted(), 0.01f);
	}

	/** Harvest of a ready crop (action 3) gives its food and costs energy; past the food cap it is refused. */
	@Test
	public void harvestGivesFoodUnlessPastTheCap() throws Exception {
		start();
		// A harvest gives 15 food, so 490 + 15 = 505 would pass the 500 cap and is refused,
		// leaving the crop in place.
		user().food = 490;
		tapTwice(11, 6);
		assertEquals("You can store at most 500 food", message());
		assertEquals(3002, cell(11, 6).secondaryItemId);
		user().food = 120;
		tapTwice(11, 6);
		assertEquals(0, cell(11, 6).secondaryItemId);
		// From 120 food the harvest gives 135, takes one energy (17 to 16) and adds 2 experience
		// (600 to 602).
		assertEquals(135, user().food);
		assertEquals(16, PlayerData.instance().energy());
		assertEquals(602, user().experience);
	}

	/** Plow (mode 7) plows free ground for its price and clears a withered field (action 8); fertilize (mode 11) finishes a crop for gems. */
	@Test
	public void plowClearAndFertilize() throws Exception {
		start();
		// A tap before the tool only looks at the withered field; it must not become a plow
		// suggestion once mode 7 starts.
		tap(10, 6);
		tool("Plow");
		assertEquals(7, ga.mode);
		tap(10, 6);
		run(1);
		assertEquals("a look-tap before the mode is no suggestion in it", 0, cell(10, 6).secondaryItemId);
		assertFalse(cell(10, 6).isDead());
		// Plowing (5,5) turns it into item 2 for 5 coins: 5000 - 5 = 4995.
		tapTwice(5, 5);
		assertEquals(2, cell(5, 5).itemId);
		assertEquals(4995, user().cash);
		tap(9, 6);
		tool("Fertilize");
		assertEquals(11, ga.mode);
		// Fertilizing the growing carrots costs one gem (40 to 39); the empty field and the ready
		// crop that follow are not charged.
		tap(9, 6);
		run(1);
		assertEquals(39, user().favorAmount);
		assertTrue(cell(9, 6).canHarvestContract());
		tap(8, 6);
		run(1);
		assertEquals(39, user().favorAmount);
		tap(11, 6);
		run(1);
		assertEquals("a ready crop is not fertilized", 39, user().favorAmount);
	}

	/** A growing contract opens FactoryActionsView (finish for gems); a withered one FactoryExpirationView (clear). */
	@Test
	public void growingAndWitheredContractsOpenTheirViews() throws Exception {
		start();
		tapTwice(9, 6);
		FactoryActionsView actions = overlay(FactoryActionsView.class);
		assertEquals("Carrots", text(actions, R.id.name_label));
		// The carrots have 20 minutes left of their 30-minute maturity.
		assertEquals("20m 00s left", text(actions, R.id.time_left_label));
		actions.findViewById(R.id.finish_dish_button).performClick();
		assertNull(overlay(FactoryActionsView.class));
		assertEquals(39, user().favorAmount);
		assertTrue(cell(9, 6).canHarvestContract());
		tapTwice(10, 6);
		FactoryExpirationView expired = overlay(FactoryExpirationView.class);
		assertEquals("Hay has withered", text(expired, R.id.name_label));
		expired.findViewById(R.id.trash_dish_button).performClick();
		assertEquals(0, cell(10, 6).secondaryItemId);
	}

	/** A contract is ready at start + maturity, withers at start + maturity + lifespan, and fertilized is ready at once. */
	@Test
	public void contractTimers() throws Exception {
		start();
		Cell carrots = cell(9, 6);
		int now = GameContext.instance().now();
		// Maturity is 1800 seconds: at 1799 one second remains, at 1800 the crop is ready at 100%.
		carrots.setStartTime(now - 1799);
		assertFalse(carrots.canHarvestContract());
		assertEquals(1, carrots.secondsToMaturity());
		carrots.setStartTime(now - 1800);
		assertTrue(carrots.canHarvestContract());
		assertEquals(1f, carrots.percentCompleted(), 0f);
		// 9000 seconds is past maturity plus lifespan, so the crop is dead, can be cleared and
		// cannot be harvested.
		carrots.setStartTime(now - 9000);
		assertTrue(carrots.isDead());
		assertFalse(carrots.canHarvestContract());
		assertTrue(carrots.canClean());
		assertFalse(BoardManager.instance().harvestContractCell(carrots));
		// A crop 60 seconds in can be fertilized once; afterwards it is ready and cannot be
		// fertilized again.
		carrots.setStartTime(now - 60);
		assertTrue(carrots.canFertilize());
		BoardManager.instance().fertilizeCell(carrots);
		assertTrue(carrots.canHarvestContract());
		assertFalse(carrots.canFertilize());
	}

	/** A staged building is built stage by stage with energy; a constructable one asks neighbours for parts, then builds. */
	@Test
	public void constructStagesAndParts() throws Exception {
		start();
		// One stage of the staged building takes one energy (17 to 16) and adds 20 experience (600
		// to 620).
		tapTwice(4, 8);
		assertEquals(2, cell(4, 8).preparationStage);
		assertEquals(16, PlayerData.instance().energy());
		assertEquals(620, user().experience);
		tap(4, 8);
		run(2);
		assertEquals(-1, cell(4, 8).preparationStage);
		// The finished building raises the exhibit cap from 3 to 6.
		assertEquals(6, GameContext.instance().board.attractionCap());
		tapTwice(13, 8);
		ConstructableActivity parts = open(ConstructableActivity.class);
		View glass = parts.findViewById(R.id.part_view_1);
		// One of three glass panels is in hand, and the build button stays disabled until every
		// part is complete.
		assertEquals("1 / 3", text(glass, R.id.quantity_label));
		assertEquals("0 / 2", text(parts.findViewById(R.id.part_view_2), R.id.quantity_label));
		assertFalse(parts.findViewById(R.id.build_button).isEnabled());
		glass.findViewById(R.id.ask_friends_button).performClick();
		PartRequestActivity ask = open(PartRequestActivity.class);
		assertEquals("Glass Panel", text(ask, R.id.requested_item_label));
		((CheckBox) ((ViewGroup) ask.findViewById(R.id.table_view)).getChildAt(0)).setChecked(true);
		ask.findViewById(R.id.send_button).performClick();
		// The request goes to the server, so the looper runs until the activity closes after the
		// reply.
		GameServer.waitFor(ask::isFinishing);
		assertEquals("Asked 1 neighbour for Glass Panel", ShadowToast.getTextOfLatestToast());
		// The server's debug state records the request from this device for part 7101, sent to
		// neighbour n1.
		JSONArray requests = GameServer.debugState().getJSONArray("partRequests");
		JSONObject request = requests.getJSONObject(requests.length() - 1);
		assertEquals(System.getProperty("game.udid"), request.getString("udid"));
		assertEquals(7101, request.getInt("itemId"));
		assertEquals("n1", request.getString("profileId"));
		// Storing two more of each part completes them, for example 1 + 2 = 3 glass panels.
		BoardManager.instance().storeItem(7101, 2);
		BoardManager.instance().storeItem(7102, 2);
		parts = open(ConstructableActivity.class);
		assertEquals("3 / 3", text(parts.findViewById(R.id.part_view_1), R.id.quantity_label));
		parts.findViewById(R.id.build_button).performClick();
		assertFalse(cell(13, 8).isUnderConstruction());
		// Building uses up the parts, so the stored entry is removed.
		assertNull(GameContext.instance().storedItems().get("7101"));
		assertTrue(parts.isFinishing());
	}

	/** ItemDetailsView over the tapped cell: the crop and its countdown, the animal count, "Withered", "Under Construction". */
	@Test
	public void itemDetailsOverTheTappedCell() throws Exception {
		start();
		ItemDetailsView details = ga.getItemDetailsView();
		// Dragging the board moves it down five units; the asserts below require the label to stay
		// on screen.
		touch(MotionEvent.ACTION_DOWN, 9, 10);
		touch(MotionEvent.ACTION_MOVE, 9, 15);
		touch(MotionEvent.ACTION_UP, 9, 15);
		// Each row is a cell's x, y, expected name and a pattern for the second line; the penguin
		// timer may read 12 or 13 minutes.
		String[][] expected = { { "9", "6", "Carrots", "20m 00s" }, { "7", "2", "2 Penguins", "1[23]m \\d\\ds" },
				{ "10", "6", "Hay", "Withered" }, { "4", "8", "Visitor Center", "Under Construction" } };
		for (String[] e : expected) {
			tap(Integer.parseInt(e[0]), Integer.parseInt(e[1]));
			// The details view needs a little game time after the tap before it shows.
			run(0.2);
			assertEquals(View.VISIBLE, details.getVisibility());
			assertSame(cell(Integer.parseInt(e[0]), Integer.parseInt(e[1])), details.cell);
			assertEquals(e[2], details.nameLabel.getText().toString());
			assertTrue(details.percentLabel.getText().toString(), details.percentLabel.getText().toString().matches(e[3]));
			assertTrue("the dragged board shows the label", ((ViewGroup.MarginLayoutParams) details.getLayoutParams()).topMargin >= 0);
		}
	}
}
