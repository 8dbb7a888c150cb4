package com.belratix.dolphin.view;

import android.content.Context;

/** Tile of an item above the player's level: it cannot be chosen. */
public class MarketLockedItemView extends MarketItemView {
	public MarketLockedItemView(Context context) {
		super(context);
	}

	public void setup(Object o) {
		super.setup(o);
		showExtraInfo(String.format("Unlocks at level %d", item.minLevel));
		itemButton.setEnabled(false);
		itemButton.setAlpha(127);
	}
}
