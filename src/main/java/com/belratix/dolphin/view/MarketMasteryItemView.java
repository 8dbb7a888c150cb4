package com.belratix.dolphin.view;

import android.content.Context;

/** Tile of an item that earns mastery. */
public class MarketMasteryItemView extends MarketItemView {
	public MarketMasteryItemView(Context context) {
		super(context);
	}

	public void setup(Object o) {
		super.setup(o);
		showExtraInfo("Earns Mastery");
	}
}
