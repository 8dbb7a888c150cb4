package com.belratix.app;

import android.view.ViewGroup;

import com.belratix.app.controllers.helpers.ActionTransitions;
import com.belratix.app.view.InsufficientEnergyDialogView;
import com.belratix.dolphin.model.PlayerData;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RulesTest extends Zoo {

	/** Modes of the game screen and the actions a tap performs in them, both ways. */
	@Test
	public void modesAndActions() {
		int[][] modeAction = { { 1, 1 }, { 2, 2 }, { 3, 3 }, { 4, 4 }, { 5, 6 }, { 6, 7 }, { 7, 8 }, { 9, 10 },
				{ 11, 11 }, { 12, 12 }, { 15, 5 }, { 16, 15 } };
		for (int[] pair : modeAction) {
			assertEquals("mode " + pair[0], pair[1], ActionTransitions.getActionForMode(pair[0]));
			assertEquals("action " + pair[1], pair[0], ActionTransitions.getModeForAction(pair[1]));
		}
		for (int mode : new int[] { 0, 8, 10, 13, 14 }) assertEquals(0, ActionTransitions.getActionForMode(mode));
		for (int action : new int[] { 0, 16, 17 }) assertEquals(0, ActionTransitions.getModeForAction(action));
	}

	/** Energy comes back one point per recovery time up to the maximum, the header counts down, and a level-up refills it. */
	@Test
	public void energyRecoveryAndLevelUp() throws Exception {
		start();
		PlayerData playerData = PlayerData.instance();
		int next = playerData.energyNextUpdateInSeconds();
		assertEquals(String.format("+1 in 03:%02d", next - 180), text(ga.contentView, R.id.energy_timer_label));
		run(next - 1);
		assertEquals(17, playerData.energy());
		run(1.5);
		assertEquals(18, playerData.energy());
		assertEquals("18/24", text(ga.contentView, R.id.energy_label));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3000));
		run(1);
		assertEquals("24/24", text(ga.contentView, R.id.energy_label));
		assertEquals("Max Energy", text(ga.contentView, R.id.energy_timer_label));
		playerData.addToEnergy(-20);
		user().experience = 800;
		run(2.5);
		assertEquals(25, playerData.energy());
		assertEquals("25/25", text(ga.contentView, R.id.energy_label));
		assertEquals("Level 6", text(ga.contentView, R.id.level_label));
	}

	/** An action that costs more energy than is left is refused with the energy dialog, once. */
	@Test
	public void noEnergyRefusesFeeding() throws Exception {
		start();
		PlayerData.instance().addToEnergy(-17);
		tapTwice(4, 2);
		assertNotNull(overlay(InsufficientEnergyDialogView.class));
		assertEquals(0, cell(4, 2).getStartTime());
		assertEquals(120, user().food);
		tapTwice(4, 2);
		int dialogs = 0;
		ViewGroup frame = ga.findViewById(android.R.id.content);
		for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i) instanceof InsufficientEnergyDialogView) dialogs++;
		assertEquals(1, dialogs);
	}
}
