/*
 * Records of player actions on animals, slots and energy items, queued in call order by
 * GameContext.addChangeEvent; each subclass adds the item id, slot or flag the action needs, and
 * UnlockSlot adds nothing.
 */
package com.belratix.dolphin.model;

public class ChangeEvent {
	/**
	 * When the action happened; it stays 0 unless the caller sets it.
	 */
	public int time;

	public static class BreedAnimal extends ChangeEvent {
		public int itemId;
		public int slot;
	}

	public static class BuyAnimal extends ChangeEvent {
		public int itemId;
		public boolean withFavor;
	}

	public static class ClearAnimal extends ChangeEvent {
		public int slot;
	}

	public static class CollectAnimal extends ChangeEvent {
		public int slot;
	}

	public static class FeedAnimal extends ChangeEvent {
		public int itemId;
	}

	public static class FertilizeAnimal extends ChangeEvent {
		public int slot;
	}

	public static class UnlockSlot extends ChangeEvent {
	}

	public static class UseEnergyItem extends ChangeEvent {
		public int itemId;
	}
}
