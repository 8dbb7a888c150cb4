package com.belratix.dolphin.view;

import android.content.Context;

public class CrateItemView extends MarketItemView {
	public CrateItemView(Context context) {
		super(context);
	}
}
