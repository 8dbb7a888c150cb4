/*
 * Plays the game through the shared base class to check walking visitors, a neighbour visit with
 * watering, and the profile with its name change. Each test calls start() for a new copy of the
 * player, then moves time on with run or runUntil. It then reads client state (Board, GameContext,
 * PlayerData, GameController) and the server's debug state. Steps that wait on the server use
 * GameServer.waitFor before asserting, so the order of clicks and waits matters.
 */
package com.belratix.app;

import android.view.View;
import android.widget.EditText;

import com.belratix.app.controllers.GameController;
import com.belratix.app.model.Avatar;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.view.ChangeAccountNameDialogView;
import com.belratix.app.view.ProfileDetailsView;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.view.NeighborVisitBonusView;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Extending Zoo gives each test the reset singletons, a new server player and the tap, overlay and
 * clock helpers.
 */
public class NeighboursAndProfileTest extends Zoo {

	/** Visitors enter on the roads, walk them to animals and shops, take pictures and leave. */
	@Test
	public void visitorsWalkTheRoads() throws Exception {
		// start must come first: Board.currentBoard and the drive scene only exist once a board
		// has loaded.
		start();
		// Holds every state seen so far, including the last state of visitors that have already
		// left the scene.
		Set<Avatar.AvatarState> seen = EnumSet.noneOf(Avatar.AvatarState.class);
		Set<Avatar.AvatarState> expected = EnumSet.of(Avatar.AvatarState.Walking, Avatar.AvatarState.LookingAtAnimal,
				Avatar.AvatarState.TakingPicture, Avatar.AvatarState.WalkingOut, Avatar.AvatarState.Out);
		Set<Avatar> visitors = new HashSet<Avatar>();
		// The loop is bounded at 1200 × 0.25 s = 300 s of game time, and it stops as soon as all
		// five expected states have been seen.
		for (int i = 0; i < 1200 && !seen.containsAll(expected); i++) {
			run(0.25);
			Set<Avatar> inZoo = new HashSet<Avatar>();
			// Drive stars can carry other models, so only Avatar models count as visitors.
			for (DriveStar star : DriveEngine.currentScene.driveStars()) {
				if (!(star.model instanceof Avatar)) continue;
				Avatar a = (Avatar) star.model;
				inZoo.add(a);
				seen.add(a.state);
				if (a.walking()) {
					// The position is rounded to the nearest grid cell, with y 0 as in cell(). For
					// example, x 4.4 and z 7.6 is checked against cell (4, 8), and the message
					// gives the raw coordinates.
					Cell under = Board.currentBoard().getCell(Vertex.make(Math.round(a.x), 0, Math.round(a.z)));
					assertTrue(a.x + "," + a.z, under != null && (under.isRoad() || under.getItem().isDoor()));
				}
			}
			// A visitor missing from this sample still adds its last state, so a state it takes as
			// it leaves the scene can still be recorded.
			for (Avatar a : visitors) {
				if (!inZoo.contains(a)) seen.add(a.state);
			}
			visitors.addAll(inZoo);
		}
		assertTrue(seen.toString(), seen.containsAll(expected));
		GameContext.instance().appConstants.maxDeviationOfNumOfAnimalsToSee = 1;
		GameContext.instance().appConstants.maxDeviationOfNumOfStoresToVisit = 1;
		// Forty new planners are used, so a single lucky plan cannot pass after both deviation
		// constants are set to 1.
		for (int i = 0; i < 40; i++) {
			Planner visitor = new Planner();
			visitor.enterZoo();
			assertEquals("two animals and a store", 3, visitor.planned);
		}
		Board board = Board.currentBoard();
		// Selling the cell at (6, 8) makes the board rebuild its road list; comparing the set size
		// with the list size catches any road listed twice.
		BoardManager.instance().sellCell(cell(6, 8));
		assertEquals("each road once after a rebuild", new HashSet<Cell>(board.allRoads).size(), board.allRoads.size());
	}

	/** A visitor that only plans its visit. */
	static class Planner extends Avatar {
		int planned;

		@Override
		public boolean act() {
			// Captures the size of the plan that enterZoo built, without walking anywhere.
			planned = attractionsToVisit.size();
			return false;
		}
	}

	/** A neighbour's zoo is visited with its bonus; watering uses the visit's water; home comes back. */
	@Test
	public void visitANeighbourAndWater() throws Exception {
		start();
		// Clicking the neighbour's label loads a foreign board asynchronously, so the checks below
		// wait until the context reports it.
		clickText(ga, "Nina");
		GameServer.waitFor(() -> GameContext.instance().isCurrentBoardForeign());
		assertEquals(View.VISIBLE, ga.contentView.findViewById(R.id.friend_menu_view).getVisibility());
		assertEquals("Nina", text(ga.contentView, R.id.visitor_name_label));
		NeighborVisitBonusView bonus = overlay(NeighborVisitBonusView.class);
		assertEquals("Thanks for visiting Nina!", text(bonus, R.id.name_label));
		// The bonus shown here is paid on OK: cash goes from 5000 to 5000 + 70 = 5070.
		assertEquals("+70", text(bonus, R.id.cash_label));
		bonus.findViewById(R.id.ok_button).performClick();
		assertEquals(5070, user().cash);
		assertEquals(614, user().experience);
		// One second of looping lets the header redraw with the new experience.
		run(1);
		assertEquals("the header shows the visit's experience", "614", text(ga.contentView, R.id.experience_button));
		assertEquals(18, PlayerData.instance().energy());
		assertEquals(3003, cell(7, 2).secondaryItemId);
		// The cell is selected directly, then two taps suggest and confirm the watering.
		GameController.instance().selectedCell = cell(7, 2);
		tap(7, 2);
		tap(7, 2);
		// Stepping task by task keeps the floating label on screen for the search below; a long
		// idle could skip past it.
		runUntil(() -> cell(7, 2).isWatered());
		ArrayList<View> labels = new ArrayList<View>();
		ga.contentView.findViewsWithText(labels, "+1 karma -1 water", View.FIND_VIEWS_WITH_TEXT);
		// Exactly one label is required, so a doubled watering would show twice.
		assertEquals(1, labels.size());
		run(2);
		assertNull("watering clears the selection", GameController.instance().selectedCell);
		assertEquals("Water: 2", text(ga.contentView, R.id.watering_label));
		assertEquals("Karma: 11", text(ga.contentView, R.id.karma_bar_label));
		GameContext.instance().foreignProfileInfo = null;
		tap(3, 5);
		click(R.id.visitor_home_button);
		assertFalse(GameContext.instance().isCurrentBoardForeign());
		// Back home, cell (4, 2) again holds the home board's item.
		assertEquals(1001, cell(4, 2).itemId);
		assertEquals(View.VISIBLE, ga.contentView.findViewById(R.id.navigation_view).getVisibility());
		JSONArray visits = GameServer.debugState().getJSONArray("visits");
		boolean visited = false;
		for (int i = 0; i < visits.length(); i++) {
			// The server records the visit as this test's udid followed by "/n1"; any matching
			// entry passes.
			visited |= visits.getJSONObject(i).getString("visit").equals(System.getProperty("game.udid") + "/n1");
		}
		assertTrue(visited);
		clickText(ga, "Nina");
		GameServer.waitFor(() -> GameContext.instance().isCurrentBoardForeign());
		// A second visit to the same neighbour shows no bonus and leaves cash at 5070, so the
		// bonus is paid once.
		assertNull(overlay(NeighborVisitBonusView.class));
		assertEquals(5070, user().cash);
	}

	/** The player's profile shows the exhibits; the name changes through the server, which refuses an empty one. */
	@Test
	public void profileAndAccountName() throws Exception {
		start();
		click(R.id.main_menu_button);
		ProfileDetailsView me = overlay(ProfileDetailsView.class);
		assertEquals("Zoe", text(me, R.id.farmer_name_label));
		assertEquals("3 / 3 Animal Exhibits", text(me, R.id.animalAttractionsLabel));
		me.findViewById(R.id.animalAttractionsInfoButton).performClick();
		// The info button answers with a message dialog holding the string resource.
		assertEquals(ga.getString(R.string.animal_attraction_instruction), message());
		me.findViewById(R.id.change_name_button).performClick();
		ChangeAccountNameDialogView dialog = overlay(ChangeAccountNameDialogView.class);
		EditText name = dialog.findViewById(R.id.name_editor);
		// A name of only spaces is sent to the server, which refuses it; the dialog must stay
		// open.
		name.setText("  ");
		dialog.findViewById(R.id.okay_button).performClick();
		// The refusal arrives asynchronously, so the test waits for a message that starts with
		// "Name".
		GameServer.waitFor(() -> message().startsWith("Name"));
		assertEquals("Name must be 1 to 20 characters", message());
		assertNotNull(overlay(ChangeAccountNameDialogView.class));
		name.setText("Zed");
		dialog.findViewById(R.id.okay_button).performClick();
		// A successful change closes the dialog, so its disappearance marks the server's reply.
		GameServer.waitFor(() -> overlay(ChangeAccountNameDialogView.class) == null);
		assertEquals("Zed", user().name);
		// The profile overlay opened earlier is still on screen and must show the new name without
		// reopening.
		assertEquals("Zed", text(me, R.id.farmer_name_label));
		assertEquals("Zed", GameServer.debugState().getJSONObject("accountNames").getString(System.getProperty("game.udid")));
	}
}
