package com.belratix.dolphin.view;

import android.content.Context;

/** Tile of a special offer (category 98). */
public class MarketOfferItemView extends MarketItemView {
	public MarketOfferItemView(Context context) {
		super(context);
	}

	public void setup(Object o) {
		super.setup(o);
		showExtraInfo("Special Offer");
	}
}
