package com.belratix.dolphin.view;

import android.content.Context;

public class MarketLockedItemView extends MarketItemView {
	public MarketLockedItemView(Context context) {
		super(context);
	}
}
