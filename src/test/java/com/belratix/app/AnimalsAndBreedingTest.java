/*
 * Robolectric tests of animals and breeding, driven through helpers inherited from Zoo (start,
 * tap, tapTwice, overlay, open, run) and checked against player, cell and UserAttraction state.
 * They cover feeding and buying animals, buying past the breeding threshold and the refusals of
 * BoardManager, the nursery's slots in BreedingActivity with ChooseAnimalActivity and
 * BreedingActionsView, and the maturity, expiry and level schedule of breeding slots. Several
 * asserts depend on the fixed starting numbers the other tests also show: 5000 coins, 40 gems and
 * 600 experience.
 */
package com.belratix.app;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.activity.BreedingActivity;
import com.belratix.app.activity.ChooseAnimalActivity;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.model.Attraction;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.model.UserAttraction;
import com.belratix.app.view.AnimalActionsView;
import com.belratix.app.view.AttractionDriveStar;
import com.belratix.app.view.BreedingActionsView;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.drive.BillboardPrimitive;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnimalsAndBreedingTest extends Zoo {

	/**
	 * userAttractions is keyed by the slot number as a string; null means the slot is empty.
	 */
	private static UserAttraction breeding(int slot) {
		return (UserAttraction) GameContext.instance().userAttractions().get(String.valueOf(slot));
	}

	/**
	 * Nursery slots are the children of the scroll view's first child, numbered from 1, so slot 3
	 * is child 2.
	 */
	private static View slot(BreedingActivity nursery, int slot) {
		return ((ViewGroup) nursery.scrollView.getChildAt(0)).getChildAt(slot - 1);
	}

	/** Hungry animals are fed for food and energy; AnimalActionsView buys one more; the habitat's star shows the count and animates. */
	@Test
	public void feedAndBuyAnimals() throws Exception {
		start();
		tapTwice(4, 2);
		// Feeding the zebras at (4,2) leaves 100 food and takes one energy; 17 energy goes down to
		// 16.
		assertEquals(100, user().food);
		assertEquals(16, PlayerData.instance().energy());
		assertTrue(cell(4, 2).getStartTime() > 0);
		tapTwice(7, 2);
		AnimalActionsView actions = overlay(AnimalActionsView.class);
		assertEquals("450", text(actions, R.id.buy_cost_label));
		actions.findViewById(R.id.buy_button).performClick();
		run(1);
		assertEquals(3, cell(7, 2).numberOfAnimals());
		// The extra penguin costs the 450 shown on the label: 5000 - 450 = 4550.
		assertEquals(4550, user().cash);
		AttractionDriveStar star = (AttractionDriveStar) cell(7, 2).associatedView();
		List<? extends BillboardPrimitive> digits = star.numberBBs();
		assertEquals("digit_3.s8i", digits.get(0).textureFile);
		// State 0 is a habitat with one penguin, and the count digit is hidden for it.
		cell(7, 2).setState(0);
		cell(7, 2).refreshView();
		assertTrue("one penguin shows no count", digits.get(0).isHidden());
		cell(7, 2).setState(2);
		cell(7, 2).refreshView();
		// run(0.2) gives the animal billboard time to pick a frame and start its animation.
		run(0.2);
		assertFalse(star.animalBB().isHidden());
		assertTrue(star.animalBB().textureFile.matches("penguin_a[01].s8i"));
		assertTrue(star.animalBB().getAnimation().startTime != Long.MAX_VALUE);
		tapTwice(7, 2);
		overlay(AnimalActionsView.class).findViewById(R.id.breed_button).performClick();
		open(BreedingActivity.class);
		backToGame();
		// soundPool is private in AppBase, so reflection is used to reach the pool and its
		// Robolectric shadow.
		Field sounds = AppBase.class.getDeclaredField("soundPool");
		sounds.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) sounds.get(AppBase.instance()));
		tap(4, 2);
		// The catch covers a sound the pool never loaded, so the assertion below fails with its
		// own message instead of an exception.
		try {
			pool.notifyResourceLoaded(R.raw.sound1001, true);
		} catch (IllegalArgumentException notLoaded) {
			// never asked for
		}
		assertTrue("tapping the zebras plays their sound", pool.wasResourcePlayed(R.raw.sound1001));
	}

	/** At the breeding threshold one more animal costs gems (action 16 with favor); capacity and cash refuse. */
	@Test
	public void buyingPastTheThresholdAndRefusals() throws Exception {
		start();
		Cell penguins = cell(7, 2);
		penguins.setState(3);
		tapTwice(7, 2);
		AnimalActionsView actions = overlay(AnimalActionsView.class);
		// At state 3 the buy costs 6 gems instead of coins, so the event is saved with withFavor
		// and gems go 40 - 6 = 34 while cash stays 5000.
		assertEquals("6", text(actions, R.id.buy_cost_label));
		actions.findViewById(R.id.buy_button).performClick();
		assertTrue(savedEvents().get(0).getBoolean("withFavor"));
		assertEquals(5, penguins.numberOfAnimals());
		assertEquals(34, user().favorAmount);
		assertEquals(5000, user().cash);
		BoardManager rules = BoardManager.instance();
		assertNull(rules.canBuyAnimal(1002, false));
		penguins.setState(7);
		assertNull(rules.canBuyAnimal(1002, true));
		assertNull(rules.canBreedAnimal(1002));
		penguins.setState(0);
		assertNull(rules.canBreedAnimal(1002));
		penguins.setState(1);
		// Breeding penguins costs 350 coins: with 349 it is refused, with 350 the penguin cell is
		// returned.
		user().cash = 349;
		assertNull(rules.canBreedAnimal(1002));
		assertNull(rules.canBuyAnimal(1002, false));
		user().cash = 350;
		assertSame(penguins, rules.canBreedAnimal(1002));
		user().cash = 5000;
		// Kangaroos (1006) breed for one gem, so 1 gem is enough and 0 is refused.
		user().favorAmount = 1;
		assertNotNull(rules.canBreedAnimal(1006));
		user().favorAmount = 0;
		assertNull("kangaroos breed for one gem", rules.canBreedAnimal(1006));
		penguins.setState(3);
		// With the penguin's gem costs lowered and the gems restored, the market still refuses, so
		// the refusal at state 3 comes from the full habitat and not from the price.
		Attraction penguin = Item.loadById(1002).attraction;
		penguin.buyExtraFavorCost = 0;
		penguin.favorCost = 2;
		user().favorAmount = 34;
		click(R.id.market_button);
		tile(open(MarketActivity.class), 1002).itemButton.performClick();
		assertEquals("This habitat is full of grown animals. Breed them to get more.", message());
		assertEquals(4, penguins.numberOfAnimals());
	}

	/** Feeding without the food the animals need is refused with a message. */
	@Test
	public void feedingWithoutFoodIsRefused() throws Exception {
		start();
		user().food = 15;
		tapTwice(4, 2);
		assertEquals("You need 20 food to feed 2 Zebras. Grow more food.", message());
		assertEquals(15, user().food);
		assertEquals(0, cell(4, 2).getStartTime());
	}

	/** The nursery shows its slots; a slot starts breeding through ChooseAnimalActivity; a ready baby is collected. */
	@Test
	public void breedAndCollect() throws Exception {
		start();
		// One second of game time is enough for slot 1's baby to be ready.
		run(1);
		assertEquals("Your baby is ready", text(ga.contentView, R.id.breeding_notification_label));
		click(R.id.nursery_button);
		BreedingActivity nursery = open(BreedingActivity.class);
		// Five rows: three slots open at this level, one locked until level 8, and one that can be
		// unlocked for 10 gems.
		assertEquals(5, ((ViewGroup) nursery.scrollView.getChildAt(0)).getChildCount());
		assertEquals("Ready to place", text(slot(nursery, 1), R.id.description_label));
		// Both 44 and 45 are accepted because the clock can pass a minute boundary during the
		// test.
		assertTrue(text(slot(nursery, 2), R.id.description_label).matches("Ready in 4[45] minutes"));
		assertEquals("Tap to Breed", text(slot(nursery, 3), R.id.animal_label));
		assertEquals("Unlocks at level 8", text(slot(nursery, 4), R.id.description_label));
		assertFalse(slot(nursery, 4).findViewById(R.id.slot_button).isEnabled());
		assertEquals("10", text(slot(nursery, 5), R.id.gem_cost_label));
		slot(nursery, 3).findViewById(R.id.slot_button).performClick();
		ChooseAnimalActivity choose = open(ChooseAnimalActivity.class);
		// No zebra tile is offered here, while the penguin tile shows the 350-coin breeding price.
		assertNull(tile(choose, 1001));
		assertEquals("tiles built with the breeding layout", "350", tile(choose, 1002).costLabel.getText().toString());
		tile(choose, 1002).itemButton.performClick();
		// Breeding takes the 350 coins: 5000 - 350 = 4650.
		assertEquals(4650, user().cash);
		assertEquals(1002, breeding(3).itemId);
		nursery = open(BreedingActivity.class);
		assertEquals("Penguin", text(slot(nursery, 3), R.id.animal_label));
		// Tapping a ready slot closes the nursery; the baby is placed after returning to the game,
		// and the zebras go from 2 to 3.
		slot(nursery, 1).findViewById(R.id.slot_button).performClick();
		assertTrue(nursery.isFinishing());
		backToGame();
		run(2);
		assertEquals(3, cell(4, 2).numberOfAnimals());
		assertNull(breeding(1));
		assertTrue(cell(4, 2).canShowBabyAnimal());
		assertEquals(View.INVISIBLE, ga.contentView.findViewById(R.id.breeding_notification_bubble_view).getVisibility());
	}

	/** BreedingActionsView: finish at once for gems; an escaped baby is caught and cleared; unlocking a slot costs gems. */
	@Test
	public void breedingActionsAndSlotUnlock() throws Exception {
		start();
		click(R.id.nursery_button);
		BreedingActivity nursery = open(BreedingActivity.class);
		slot(nursery, 2).findViewById(R.id.slot_button).performClick();
		BreedingActionsView actions = overlay(BreedingActionsView.class);
		assertEquals("Finish breeding", text(actions, R.id.complete_label));
		// Finishing slot 2 at once costs 3 gems: 40 - 3 = 37.
		assertEquals("3", text(actions, R.id.fertilizer_cost_label));
		actions.findViewById(R.id.finish_breeding_button).performClick();
		assertEquals(37, user().favorAmount);
		assertTrue(breeding(2).readyToCollect());
		// Moving the start back a day pushes slot 1 past its lifespan, so its baby runs away.
		breeding(1).startTime -= 86400;
		backToGame();
		run(1.1);
		assertEquals("Your baby has run away", text(ga.contentView, R.id.breeding_notification_label));
		// backToGame made the game screen current; this points AppBase back at the nursery before
		// its slot is tapped.
		AppBase.instance().setCurrentActivity(nursery);
		slot(nursery, 1).findViewById(R.id.slot_button).performClick();
		actions = overlay(BreedingActionsView.class);
		assertEquals("Catch the Zebra", text(actions, R.id.complete_label));
		actions.findViewById(R.id.cancel_breed_button).performClick();
		assertNull(breeding(1));
		// Unlocking slot 5 costs 10 gems: 37 - 10 = 27; with 9 gems the second try is refused and
		// slotsUnlocked stays 2.
		slot(nursery, 5).findViewById(R.id.slot_button).performClick();
		assertEquals(27, user().favorAmount);
		assertEquals(2, user().slotsUnlocked);
		assertEquals("Tap to Breed", text(slot(nursery, 4), R.id.animal_label));
		assertEquals("the unlocked slot adds one", 6, ((ViewGroup) nursery.scrollView.getChildAt(0)).getChildCount());
		user().favorAmount = 9;
		slot(nursery, 5).findViewById(R.id.slot_button).performClick();
		assertEquals("You need more gems for that. Get more in the cash store.", message());
		assertEquals(2, user().slotsUnlocked);
	}

	/** A bred baby is ready from breedingMaturity until breedingLifespan, unless fertilized; slots follow the level schedule. */
	@Test
	public void breedingTimersAndSlots() throws Exception {
		start();
		UserAttraction zebra = breeding(1);
		double now = GameContext.instance().nowAsDouble();
		// Maturity is one hour: 3599 seconds is not ready, 3600 is.
		zebra.startTime = now - 3599;
		assertFalse(zebra.readyToCollect());
		assertNull(BoardManager.instance().canCollectAnimal(1));
		zebra.startTime = now - 3600;
		assertTrue(zebra.readyToCollect());
		// After a day the baby has expired and cannot be collected, unless the fertilized flag is
		// set.
		zebra.startTime = now - 86400;
		assertTrue(zebra.hasExpired());
		assertFalse(zebra.readyToCollect());
		assertNull(BoardManager.instance().canCollectAnimal(1));
		zebra.flags = UserAttraction.BREEDING_FLAG_FERTILIZED;
		assertFalse(zebra.hasExpired());
		assertTrue(zebra.readyToCollect());
		// Open slots follow the level: 3 now with the next at level 8, 2 at zero experience with
		// the next at level 4, and 4 at 2300 experience, where 0 means no further unlock.
		assertEquals(3, BreedingActivity.breedingSlotsAllowedAtCurrentLevel());
		assertEquals(8, BreedingActivity.nextUnlockLevel());
		user().experience = 0;
		assertEquals(2, BreedingActivity.breedingSlotsAllowedAtCurrentLevel());
		assertEquals(4, BreedingActivity.nextUnlockLevel());
		user().experience = 2300;
		assertEquals(4, BreedingActivity.breedingSlotsAllowedAtCurrentLevel());
		assertEquals(0, BreedingActivity.nextUnlockLevel());
	}
}
