package com.belratix.dolphin.activity;

import android.view.View;
import android.widget.ImageView;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.model.Item;
import com.belratix.base.view.S8ScrollView;
import java.util.ArrayList;

public class MarketActivityBase extends S8Activity {
	public MarketActivityBase() {
	}
	public int currentCategory;
	public int currentSubcategory;
	public boolean viewIsReady;
	public View tutorialSlotContractUnlocked;
	public View tutorialOverlay;
	public View tutorialTopLevelView;
	public boolean fromActionMenu;
	public ImageView tutorialSlot1Unlocked;
	public ArrayList<?> currentItemList;
	public S8ScrollView scrollView;
	public int currentPage;
	public String onClosePageName;
	public int onCloseEnterAnimation;
	public int onCloseExitAnimation;
	public static boolean staticIsItemVisible(Item item) {
		return false;
	}
	public static boolean checkIfUserCanBuyItem(Item item, int quantity, boolean showDialog, GameActivity activity) {
		return false;
	}
	public static void buyItem(int itemId) {
	}
	public void onCreate() {
	}
	public void refresh() {
	}
	public void refreshForCategoryHelper(int category, int subcategory) {
	}
	public void refreshForCategory(int category, int subcategory) {
	}
	public boolean isItemVisible(Item item) {
		return false;
	}
	public void itemSelected(int id) {
	}
	public int getLayout() {
		return 0;
	}
	public void goToCashStore(View view) {
	}
	public int itemsPerPage() {
		return 0;
	}
}
