package com.belratix.dolphin.model;

public class ChangeEvent {
	public int time;

	public static class BreedAnimal extends ChangeEvent {
		public BreedAnimal() {
		}
		public int itemId;
		public int slot;
	}

	public static class BuyAnimal extends ChangeEvent {
		public BuyAnimal() {
		}
		public int itemId;
		public boolean withFavor;
	}

	public static class ClearAnimal extends ChangeEvent {
		public ClearAnimal() {
		}
		public int slot;
	}

	public static class CollectAnimal extends ChangeEvent {
		public CollectAnimal() {
		}
		public int slot;
	}

	public static class FeedAnimal extends ChangeEvent {
		public FeedAnimal() {
		}
		public int itemId;
	}

	public static class FertilizeAnimal extends ChangeEvent {
		public FertilizeAnimal() {
		}
		public int slot;
	}

	public static class UnlockSlot extends ChangeEvent {
		public UnlockSlot() {
		}
	}

	public static class UseEnergyItem extends ChangeEvent {
		public UseEnergyItem() {
		}
		public int itemId;
	}
}
