/*
 * Fills a market tile from an Item. setup writes the name, a gem or coin cost and the experience,
 * and shows income and growing time only when they are positive. Subclasses call setup first and
 * then add a line through showExtraInfo. A tap on the thumbnail plays the tap sound and passes the
 * item id to the current activity.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Item;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.MarketActivityBase;

import java.util.List;

/**
 * Market tile: name, thumbnail button, cost, experience, income and growing time of an item.
 */
public class MarketItemView extends FrameLayout {
	public Item item;
	protected TextView nameLabel;
	protected TextView extraInfoLabel;
	public TextView experienceLabel;
	public ImageButton itemButton;
	public ImageView costImage;
	public TextView costLabel;
	public TextView incomeLabel;
	public TextView harvestTime;
	public ImageView harvestTimeClock;
	public TextView harvestTimeLabel;

	public MarketItemView(Context c) {
		super(c);
		// getLayout runs during construction, before any subclass fields are set, so an override
		// must return a fixed layout that keeps these view ids.
		LayoutInflater.from(c).inflate(getLayout(), this, true);
		nameLabel = findViewById(R.id.name_label);
		extraInfoLabel = findViewById(R.id.extra_info_label);
		itemButton = findViewById(R.id.item_button);
		costImage = findViewById(R.id.cost_image);
		costLabel = findViewById(R.id.cost_label);
		experienceLabel = findViewById(R.id.experience_label);
		incomeLabel = findViewById(R.id.income_label);
		harvestTime = findViewById(R.id.harvest_time);
		harvestTimeClock = findViewById(R.id.timer_image);
		harvestTimeLabel = findViewById(R.id.harvest_time_label);
		itemButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				itemButtonPressed(v);
			}
		});
	}

	protected int getLayout() {
		return R.layout.market_item_view;
	}

	/** Takes the Item to show; a null item leaves the tile as it is. */
	public void setup(Object o) {
		// The cast throws ClassCastException for anything but an Item. Because the field is
		// assigned before the null check, a null clears item while the labels keep their old text.
		item = (Item) o;
		if (item == null) {
			return;
		}
		nameLabel.setText(item.name);
		// A gem price wins over a coin price.
		if (item.favorCost > 0) {
			costImage.setImageResource(R.drawable.gem_xsmall);
			costLabel.setText(StringUtil.stringWithAmount(item.favorCost));
		} else {
			costImage.setImageResource(R.drawable.coins_xsmall);
			costLabel.setText(StringUtil.stringWithAmount(item.cost));
		}
		experienceLabel.setVisibility(VISIBLE);
		experienceLabel.setText("+" + StringUtil.stringWithAmount(item.experience));
		incomeLabel.setVisibility((item.income > 0) ? VISIBLE : INVISIBLE);
		// The text is written even when the label is hidden, using an int cast of income.
		incomeLabel.setText("+" + StringUtil.stringWithAmount((int) item.income));
		// One visibility value drives all three timing views, so they appear and hide together.
		int timeVisibility = (item.maturity > 0) ? VISIBLE : INVISIBLE;
		harvestTime.setVisibility(timeVisibility);
		harvestTimeClock.setVisibility(timeVisibility);
		harvestTimeLabel.setVisibility(timeVisibility);
		// Filled only when maturity is positive; otherwise the hidden views keep any earlier text.
		if (item.maturity > 0) {
			List<String> times = Item.maturityStrings(item.maturity);
			harvestTime.setText(times.get(0));
			harvestTimeLabel.setText(times.get(1));
		}
	}

	/** Shows a line of text over the thumbnail (the tile kinds use it). */
	protected void showExtraInfo(String text) {
		extraInfoLabel.setText(text);
		extraInfoLabel.setVisibility(VISIBLE);
	}

	public void itemButtonPressed(View sender) {
		// The sound plays before the cast, and the cast throws if the current activity is not a
		// MarketActivityBase.
		playTapSound();
		((MarketActivityBase) AppBase.instance().currentActivity()).itemSelected(item.id);
	}

	/** Hook: a market refresh lets the tile enable or disable its button. */
	public void adaptButtonEnabledState() {
	}

	public void playTapSound() {
		AppBase.instance().playTapSound();
	}
}
