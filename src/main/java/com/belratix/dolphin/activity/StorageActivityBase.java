package com.belratix.dolphin.activity;

import android.view.View;
import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.view.MarketItemView;
import java.util.ArrayList;

/**
 * The stored items with their counts; choosing one places it from storage on the game screen.
 */
public class StorageActivityBase extends MarketActivity {
	public int getLayout() {
		return R.layout.storage_activity;
	}

	public void populateCurrentItemList(int category, int subcategory) {
		ArrayList<Item> items = new ArrayList<Item>();
		for (UserItem userItem : GameContext.instance().storedItems().values()) {
			// Parts show on the building that needs them (ConstructableActivity).
			Item item = Item.loadById(userItem.itemId);
			if (userItem.count > 0 && item.category != Item.ITEM_CATEGORY_CONSTRUCTABLE_PART) items.add(item);
		}
		currentItemList = items;
	}

	public Class<? extends View> getItemViewClass(Object item) {
		return getDefaultItemViewClass();
	}

	/** The tile shows the stored count instead of a price. */
	public void setupView(int index, View view) {
		super.setupView(index, view);
		MarketItemView itemView = (MarketItemView) view;
		itemView.costImage.setVisibility(View.INVISIBLE);
		itemView.costLabel.setText("x" + GameContext.instance().storedItems().get(String.valueOf(itemView.item.id)).count);
	}

	public void itemSelected(int id) {
		itemSelected(id, false);
	}

	public void itemSelected(int itemId, boolean fromCustomize) {
		GameActivity gameActivity = CallCenter.getGameActivity();
		gameActivity.setCurrentItemId(itemId);
		gameActivity.setDisplayState(GameActivityBase.GameDisplayState.Unstore);
		dismissed(null);
	}
}
