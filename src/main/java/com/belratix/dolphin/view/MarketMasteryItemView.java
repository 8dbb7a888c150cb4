package com.belratix.dolphin.view;

import android.content.Context;

public class MarketMasteryItemView extends MarketItemView {
	public MarketMasteryItemView(Context context) {
		super(context);
	}
}
