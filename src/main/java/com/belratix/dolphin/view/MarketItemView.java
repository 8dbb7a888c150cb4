package com.belratix.dolphin.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.belratix.app.model.Item;

public class MarketItemView extends FrameLayout {
	public MarketItemView(Context c) {
		super(c);
	}
	public Item item;
	public TextView experienceLabel;
	public ImageButton itemButton;
	public ImageView costImage;
	public TextView costLabel;
	public TextView incomeLabel;
	public TextView harvestTime;
	public ImageView harvestTimeClock;
	public TextView harvestTimeLabel;
	public void setup(Object o) {
	}
	public void playTapSound() {
	}
	public void adaptButtonEnabledState() {
	}
}
