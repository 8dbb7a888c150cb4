package com.belratix.dolphin.activity;

import android.view.View;
import com.belratix.app.activity.MarketActivity;
import com.belratix.base.view.S8ScrollView;

public class StorageActivityBase extends MarketActivity {
	public StorageActivityBase() {
	}
	public void itemSelected(int itemId, boolean fromCustomize) {
	}
	public void dismissed(View sender) {
	}
	public float getItemWidth() {
		return 0f;
	}
	public float getItemHeight() {
		return 0f;
	}
	public int rowsPerPage() {
		return 0;
	}
	public int getNumberOfItems() {
		return 0;
	}
	public S8ScrollView.FillingOrder getScrollViewFillingOrder() {
		return null;
	}
	public void populateCurrentItemList(int category, int subcategory) {
	}
	public void setupCategories(int selectedCategory) {
	}
	public float getContentPaddingLeft() {
		return 0f;
	}
	public Class<? extends View> getItemViewClass(int index) {
		return null;
	}
	public void setupView(int index, View view) {
	}
}
