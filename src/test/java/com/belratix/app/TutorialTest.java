/*
 * Plays the tutorial player through each step and checks what every step hides or refuses. Each
 * test starts with the tutorial udid and acts through board taps and clicks. It reads
 * TutorialParser, the user's tutorialStep and view visibility. The second test also writes into
 * the parser's allowed dictionary to check how marketAllowed depends on the selected cell.
 */
package com.belratix.app;

import android.view.View;

import com.belratix.app.activity.MarketActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.Avatar;
import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.view.FactoryExpirationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialTest extends Zoo {

	/**
	 * Returns one of the View visibility constants for a view of the game content; a missing id
	 * throws.
	 */
	private int visible(int id) {
		return ga.contentView.findViewById(id).getVisibility();
	}

	/** Each step shows only what it allows, the step's action moves it on, and after the last every control is back. */
	@Test
	public void tutorialStepsToTheEnd() throws Exception {
		start("tutorial-udid");
		TutorialParser tutorial = TutorialParser.instance();
		assertTrue(tutorial.isUserInTutorial());
		// While the tutorial runs, navigation and the main menu are hidden.
		assertEquals(View.INVISIBLE, visible(R.id.navigation_view));
		assertEquals(View.INVISIBLE, visible(R.id.main_menu_button));
		assertEquals("Tap the empty field twice to choose a crop for it.", text(ga.contentView, R.id.info_message_label));
		// The double tap on the empty field (8, 6) is step 0's action and moves the player to step
		// 1.
		tapTwice(8, 6);
		assertEquals(1, user().tutorialStep);
		assertEquals("Tap the Visitor Center twice to build its next stage.", text(ga.contentView, R.id.info_message_label));
		tapTwice(4, 8);
		assertEquals(2, user().tutorialStep);
		// The Visitor Center at (4, 8) moves from stage 1 to stage 2.
		assertEquals(2, cell(4, 8).preparationStage);
		tapTwice(4, 2);
		assertEquals(3, user().tutorialStep);
		// Step 3 is past the last step, so the tutorial reports it has ended.
		assertFalse(tutorial.isUserInTutorial());
		assertEquals(View.VISIBLE, visible(R.id.navigation_view));
		assertEquals(View.VISIBLE, visible(R.id.main_menu_button));
		assertTrue(tutorial.canExitEditMode());
	}

	/** In the first step: no harvest, no contract views, no cash store, no visitors, no leaving edit mode, the market only on crops. */
	@Test
	public void tutorialGates() throws Exception {
		start("tutorial-udid");
		TutorialParser tutorial = TutorialParser.instance();
		tapTwice(11, 6);
		// The ready hay at (11, 6) keeps its secondary item and food stays 120, so the harvest is
		// refused.
		assertEquals(3002, cell(11, 6).secondaryItemId);
		assertEquals(120, user().food);
		tapTwice(10, 6);
		// The withered hay at (10, 6) gets no expiration view during this step.
		assertNull(overlay(FactoryExpirationView.class));
		ga.goToCashStore();
		// Going to the cash store starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		run(10);
		// Ten seconds pass and no visitor avatar appears in the scene.
		for (DriveStar star : DriveEngine.currentScene.driveStars()) assertFalse(star.model instanceof Avatar);
		assertFalse(tutorial.canExitEditMode());
		click(R.id.tools_button);
		click(R.id.edit_button);
		click(R.id.exit_edit_mode_button);
		// Leaving edit mode through its button does not bring back the controls the step hides.
		assertEquals("Done keeps the step's gates", View.INVISIBLE, visible(R.id.navigation_view));
		assertEquals(View.INVISIBLE, visible(R.id.main_menu_button));
		assertTrue(tutorial.categoryAllowed(Item.ITEM_CATEGORY_CROP));
		assertFalse(tutorial.categoryAllowed(Item.ITEM_CATEGORY_ANIMAL));
		click(R.id.market_button);
		MarketActivity market = open(MarketActivity.class);
		assertEquals(View.VISIBLE, market.findViewById(R.id.tutorial_overlay).getVisibility());
		// Puts -2 as the step's market category; marketAllowed then depends on the selected cell.
		tutorial.allowed.getDictionary("market").put("categoryId", -2);
		GameController.instance().selectedCell = cell(4, 8);
		assertFalse("a factories-only step keeps the market from other items", tutorial.marketAllowed());
		GameController.instance().selectedCell = cell(8, 6);
		assertTrue(tutorial.marketAllowed());
		GameController.instance().selectedCell = null;
		// With no cell selected, the market is refused.
		assertFalse(tutorial.marketAllowed());
	}
}
