package com.belratix.dolphin.view;

import android.content.Context;

/** Tile of a crate (reward type 5), which holds a surprise item. */
public class CrateItemView extends MarketItemView {
	public CrateItemView(Context context) {
		super(context);
	}

	public void setup(Object o) {
		super.setup(o);
		showExtraInfo("Surprise Inside");
	}
}
