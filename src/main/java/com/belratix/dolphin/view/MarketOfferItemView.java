package com.belratix.dolphin.view;

import android.content.Context;

public class MarketOfferItemView extends MarketItemView {
	public MarketOfferItemView(Context context) {
		super(context);
	}
}
