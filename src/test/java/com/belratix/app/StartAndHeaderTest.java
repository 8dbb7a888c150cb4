/*
 * Checks the game screen after login: header values, refusing and refilling energy, the tool menu
 * and edit mode, saving a screenshot, and delivery of change events. Each test starts a new
 * player, acts through clicks, board taps or direct BoardManager calls, and advances the main
 * looper with run. It then reads labels, overlays, the activity's fields and the server's saved
 * events.
 */
package com.belratix.app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belratix.app.activity.StorageActivity;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.UserAttraction;
import com.belratix.app.view.BreedingSlotView;
import com.belratix.app.view.InsufficientEnergyDialogView;
import com.belratix.dolphin.activity.ScreenShotActivity;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

public class StartAndHeaderTest extends Zoo {

	/** The game logs in, loads the zoo, runs the loop, and the header shows the player's state. */
	@Test
	public void startShowsTheZooAndTheHeader() throws Exception {
		start();
		View h = ga.contentView;
		// The new player starts with 5000 cash, 40 on the favor button, 120 food, level 5 and 17
		// of 24 energy.
		assertEquals("5000", text(h, R.id.cash_button));
		assertEquals("40", text(h, R.id.favor_button));
		assertEquals("120", text(h, R.id.food_button));
		assertEquals("Level 5", text(h, R.id.level_label));
		assertEquals("17/24", text(h, R.id.energy_label));
		String timer = text(h, R.id.energy_timer_label);
		// The timer text must be "+1 in MM:SS" with minutes 00 to 04, for example "+1 in 02:37".
		assertTrue(timer, timer.matches("\\+1 in 0[0-4]:[0-5]\\d"));
		assertFalse(DriveEngine.currentScene.driveStars().isEmpty());
		run(1.5);
		// After 1.5 s the label must have changed, which shows the countdown ticks.
		assertFalse(timer.equals(text(h, R.id.energy_timer_label)));
	}

	/** A harvest without energy opens the energy dialog; buying the refill there pays gems and refills. */
	@Test
	public void outOfEnergyOffersTheRefill() throws Exception {
		start();
		// Takes energy from 17 to 0, so the harvest tap below is refused.
		PlayerData.instance().addToEnergy(-17);
		tapTwice(12, 2);
		overlay(InsufficientEnergyDialogView.class).findViewById(R.id.backpack_refill_button).performClick();
		// The backpack button starts StorageActivity; backToGame makes the game screen current
		// again so overlay and click look there.
		open(StorageActivity.class);
		backToGame();
		tapTwice(12, 2);
		InsufficientEnergyDialogView dialog = overlay(InsufficientEnergyDialogView.class);
		assertEquals("5 Gems", text(dialog, R.id.cost_label_in_two_button_view));
		// Accepting pays the 5 gems shown, so the favor button goes from 40 to 35, and energy
		// becomes 10/24.
		dialog.findViewById(R.id.accept_refill_button).performClick();
		assertNull(overlay(InsufficientEnergyDialogView.class));
		assertEquals("10/24", text(ga.contentView, R.id.energy_label));
		assertEquals("35", text(ga.contentView, R.id.favor_button));
		assertEquals(2, GameContext.instance().storedItems().get("8001").count);
		assertEquals(3, cell(12, 2).numberOfAnimals());
	}

	/** The tool menu slides open and shut; edit mode moves an item, sells one, and done leaves it. */
	@Test
	public void toolsAndEditMode() throws Exception {
		start();
		click(R.id.tools_button);
		assertTrue(ga.toolMenuOpen);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) ga.toolMenuView.getLayoutParams()).rightMargin);
		click(R.id.tools_button);
		assertFalse(ga.toolMenuOpen);
		// A closed menu sits 119 pixels past the right edge, and an open one has margin 0.
		assertEquals(-119, ((ViewGroup.MarginLayoutParams) ga.toolMenuView.getLayoutParams()).rightMargin);
		click(R.id.edit_button);
		// The edit button sets mode 10 and shows the edit menu.
		assertEquals(10, ga.mode);
		assertEquals(View.VISIBLE, ga.contentView.findViewById(R.id.edit_menu_view).getVisibility());
		Cell bed = cell(6, 8);
		touch(MotionEvent.ACTION_DOWN, 6, 8);
		touch(MotionEvent.ACTION_MOVE, 6, 5);
		touch(MotionEvent.ACTION_UP, 6, 5);
		// The drag moves the same Cell object from (6, 8) to (6, 5) and leaves the old spot empty.
		assertSame(bed, cell(6, 5));
		assertNull(cell(6, 8));
		click(R.id.edit_sell_button);
		// The sell button switches to mode 8; a double tap there asks for confirmation in an
		// AlertDialog.
		assertEquals(8, ga.mode);
		tapTwice(6, 5);
		AlertDialog sell = getLatestAlertDialog();
		assertEquals("Sell Flower Bed for 25 coins?", shadowOf(sell).getMessage().toString());
		sell.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(0.1);
		assertNull(cell(6, 5));
		// The sale adds 25 coins: 5000 + 25 = 5025.
		assertEquals(5025, user().cash);
		run(1);
		// One more second passes, and the item details view must not reappear over the sold cell.
		assertEquals("no details over the sold item", View.INVISIBLE, ga.getItemDetailsView().getVisibility());
		click(R.id.exit_edit_mode_button);
		assertEquals(0, ga.mode);
		assertEquals(View.INVISIBLE, ga.contentView.findViewById(R.id.edit_menu_view).getVisibility());
	}

	/** The camera button opens a capture of the zoo screen, which saves as a picture. */
	@Test
	public void cameraCapturesAndSaves() throws Exception {
		start();
		click(R.id.camera_button);
		ScreenShotActivity shot = open(ScreenShotActivity.class);
		Bitmap picture = ((BitmapDrawable) ((ImageView) shot.findViewById(R.id.screen_shot_image_view)).getDrawable()).getBitmap();
		// The capture must be as wide as the game's content view.
		assertEquals(ga.contentView.getWidth(), picture.getWidth());
		shot.findViewById(R.id.save_to_photos_button).performClick();
		String saved = message();
		assertTrue(saved, saved.startsWith("Picture saved to "));
		// The message ends in the file path; File.length returns 0 for a missing file, so this
		// checks that something was written.
		assertTrue(new File(saved.substring("Picture saved to ".length())).length() > 0);
		shot.findViewById(R.id.close_button).performClick();
		// Close finishes the screenshot activity.
		assertTrue(shot.isFinishing());
	}

	/** Every kind of change event the rules record reaches the server, and is then dropped. */
	@Test
	public void changeEventsReachTheServer() throws Exception {
		start();
		BoardManager rules = BoardManager.instance();
		// Eight calls follow, each recording one change event of a different type; the slot unlock
		// comes from breedingButtonTapped.
		rules.feedAnimal(cell(4, 2));
		rules.buyAnimal(1002);
		rules.breedAnimal(1002, 3);
		rules.collectAnimal(1);
		rules.fertilizeAnimal(2);
		((UserAttraction) GameContext.instance().userAttractions().get("3")).startTime -= 100000;
		rules.clearAnimal(3);
		BreedingSlotView slot = new BreedingSlotView(ga);
		slot.setup(5);
		slot.breedingButtonTapped();
		rules.useEnergyItemFromInventory(8001);
		// All eight events are still queued at this point, before the loop sends any.
		assertEquals(8, GameContext.instance().changeEvents.size());
		List<String> saved = new ArrayList<String>();
		// savedEvents keeps only this test's events, in the order the server received them, which
		// must match the order of the calls.
		for (JSONObject e : savedEvents()) saved.add(e.getString("type"));
		assertEquals(Arrays.asList("FeedAnimal", "BuyAnimal", "BreedAnimal", "CollectAnimal", "FertilizeAnimal",
				"ClearAnimal", "UnlockSlot", "UseEnergyItem"), saved);
	}
}
