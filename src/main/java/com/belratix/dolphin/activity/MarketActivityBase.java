package com.belratix.dolphin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.belratix.app.AppConfig;
import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.AppConstants;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.Refreshable;
import com.belratix.base.view.S8ScrollView;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.billing.BillingStandIn;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.utilities.DialogManager;
import com.belratix.dolphin.view.MarketItemView;
import com.belratix.dolphin.view.MessageDialogView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

/**
 * A paged list of item views under category and subcategory tabs. Subclasses choose the items
 * (populateCurrentItemList, isItemVisible), the view class of each (getItemViewClass) and the
 * grid (getItemWidth, getItemHeight, rowsPerPage). Page values come from CallCenter.
 */
public class MarketActivityBase extends S8Activity implements Refreshable {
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
	public String onClosePageName = "GameActivity";
	public int onCloseEnterAnimation;
	public int onCloseExitAnimation = R.anim.slide_down;
	/** Page the back button goes to; null hides it and back closes. */
	public String onBackPageName;
	protected TextView pageLabel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		onCreate();
		viewIsReady = true;
		refresh();
	}

	/**
	 * Finds the views of the layout and wires its buttons; subclasses find their own after super.
	 */
	public void onCreate() {
		scrollView = findViewById(R.id.items_scrollview);
		pageLabel = findViewById(R.id.items_pagecontrol);
		// A swipe changes the page as the buttons do.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			public void onScrollChanged() { showPage(scrollView.getCurrentPage()); }
		});
		tutorialOverlay = findViewById(R.id.tutorial_overlay);
		tutorialTopLevelView = findViewById(R.id.tutorial_market_arrow);
		findViewById(R.id.back_button).setVisibility(onBackPageName != null ? View.VISIBLE : View.GONE);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { goBack(v); }
		});
		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { close(v); }
		});
		findViewById(R.id.left_scroll_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { scrollToPage(currentPage - 1, true); }
		});
		findViewById(R.id.right_scroll_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { scrollToPage(currentPage + 1, true); }
		});
	}

	public int getLayout() {
		return R.layout.market_activity;
	}

	public void refresh() {
		refreshForCategoryHelper(currentCategory, currentSubcategory);
	}

	public void refreshForCategory(int category, int subcategory) {
		currentCategory = category;
		currentSubcategory = subcategory;
		refresh();
	}

	/**
	 * Rebuilds the tabs and the item views of the category, and shows currentPage.
	 */
	public void refreshForCategoryHelper(int category, int subcategory) {
		setupCategories(category);
		populateCurrentItemList(currentCategory, currentSubcategory);
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < getNumberOfItems(); i++) {
			View view;
			try {
				view = getItemViewClass(i).getConstructor(Context.class).newInstance(this);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			setupView(i, view);
			if (TutorialParser.instance().isUserInTutorial()) {
				refreshItemView(view);
			}
			views.add(view);
		}
		scrollView.setItemViews(views, dp(getItemWidth()), dp(getItemHeight()), itemsPerPage() / rowsPerPage(), rowsPerPage(),
				dp(getContentPaddingLeft()), getScrollViewFillingOrder());
		scrollToPage(currentPage, false);
	}

	public void scrollToPage(int page, boolean animated) {
		showPage(Math.max(0, Math.min(page, scrollView.getNumberOfPages() - 1)));
		scrollView.scrollToPage(currentPage, animated);
	}

	private void showPage(int page) {
		currentPage = page;
		pageLabel.setText((currentPage + 1) + " / " + scrollView.getNumberOfPages());
	}

	/**
	 * One tab per category that has a visible item, and, when the chosen category has more than
	 * one subcategory, an "All" tab and one per subcategory. An unknown category becomes the first.
	 */
	public void setupCategories(int selectedCategory) {
		ViewGroup tabs = findViewById(R.id.category_tabs);
		if (tabs == null) return;
		TreeSet<Integer> categories = new TreeSet<Integer>();
		TreeSet<Integer> subcategories = new TreeSet<Integer>();
		for (Item item : GameContext.instance().items.values()) {
			if (isItemVisible(item)) categories.add(item.category);
		}
		if (!categories.contains(selectedCategory)) {
			currentCategory = categories.first();
			currentSubcategory = 0;
		}
		for (Item item : GameContext.instance().items.values()) {
			if (item.category == currentCategory && isItemVisible(item)) subcategories.add(item.subcategory);
		}
		tabs.removeAllViews();
		for (int category : categories) {
			tabs.addView(tabButton(tabTitle(category, 0), category, 0, category == currentCategory));
		}
		ViewGroup subtabs = findViewById(R.id.subcategories_view);
		subtabs.removeAllViews();
		if (subcategories.size() > 1) {
			subtabs.addView(tabButton("All", currentCategory, 0, currentSubcategory == 0));
			for (int subcategory : subcategories) {
				subtabs.addView(tabButton(tabTitle(currentCategory, subcategory), currentCategory, subcategory, subcategory == currentSubcategory));
			}
		}
	}

	private Button tabButton(String title, final int category, final int subcategory, boolean selected) {
		Button tab = new Button(this);
		tab.setText(title);
		tab.setBackgroundColor(selected ? 0xFFF2C14E : 0xFF9C6B3C);
		tab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentPage = 0;
				refreshForCategory(category, subcategory);
			}
		});
		return tab;
	}

	/** Tab title of a category (subcategory 0) or of one of its subcategories. */
	protected String tabTitle(int category, int subcategory) {
		switch (category * 100 + subcategory) {
			case 100: return "Animals";
			case 300: return "Farm";
			case 301: return "Fields";
			case 302: return "Crops";
			case 303: return "Trees";
			case 500: return "Services";
			case 600: return "Decor";
			case 601: return "Shops";
			case 602: return "Garden";
			case 603: return "Gates";
			case 604: return "Paths";
			case 605: return "Water";
			case 606: return "Special";
			case 9800: return "Offers";
			case 9900: return "Cash";
			case 9901: return "Coins";
			case 9902: return "Gems";
			default: return (subcategory == 0) ? "Category " + category : "Group " + subcategory;
		}
	}

	/**
	 * The visible items of the category (subcategory 0 = all), by level, then id.
	 */
	public void populateCurrentItemList(int category, int subcategory) {
		ArrayList<Item> items = new ArrayList<Item>();
		for (Item item : GameContext.instance().items.values()) {
			if (item.category == category && (subcategory == 0 || item.subcategory == subcategory) && isItemVisible(item)) {
				items.add(item);
			}
		}
		Collections.sort(items, new Comparator<Item>() {
			public int compare(Item a, Item b) {
				return (a.minLevel != b.minLevel) ? a.minLevel - b.minLevel : a.id - b.id;
			}
		});
		currentItemList = items;
	}

	public int getNumberOfItems() {
		return currentItemList.size();
	}

	public Class<? extends View> getItemViewClass(int index) {
		return getItemViewClass(currentItemList.get(index));
	}

	public Class<? extends View> getItemViewClass(Object item) {
		return getDefaultItemViewClass();
	}

	protected Class<? extends View> getDefaultItemViewClass() {
		return MarketItemView.class;
	}

	public void setupView(int index, View view) {
		((MarketItemView) view).setup(currentItemList.get(index));
	}

	/** Hook: lets the tutorial adjust an item view. */
	public void refreshItemView(View view) {
	}

	public float getItemWidth() {
		return 140;
	}

	public float getItemHeight() {
		return 185;
	}

	public int rowsPerPage() {
		return 1;
	}

	/** As many columns as fit the screen width, times rowsPerPage. */
	public int itemsPerPage() {
		float width = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
		return Math.max(1, (int) ((width - getContentPaddingLeft()) / getItemWidth())) * rowsPerPage();
	}

	public S8ScrollView.FillingOrder getScrollViewFillingOrder() {
		return S8ScrollView.FillingOrder.RowFirst;
	}

	public float getContentPaddingLeft() {
		return leftMargin();
	}

	public int leftMargin() {
		return 0;
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public boolean isItemVisible(Item item) {
		return (item.flags & 4) == 0 && staticIsItemVisible(item);
	}

	/**
	 * Market items: no parts, no plain game items (category 0), and the cash store only with
	 * in-app purchases.
	 */
	public static boolean staticIsItemVisible(Item item) {
		return item.category > 0 && item.category != Item.ITEM_CATEGORY_CONSTRUCTABLE_PART
				&& (AppConfig.ENABLE_IAP || item.category != GameContext.instance().appConstants.cashStoreCategory);
	}

	/**
	 * A cash store item goes to billing; any other enters the game screen's mode for it, if the
	 * player can buy it (or holds it in storage).
	 */
	public void itemSelected(int id) {
		Item item = Item.loadById(id);
		if (item.category == GameContext.instance().appConstants.cashStoreCategory) {
			if (BillingStandIn.purchase(item.id)) {
				MessageDialogView.getViewWithSuccessMessage(this, "Purchase complete: " + item.name).show();
			} else {
				MessageDialogView.getViewWithFailureMessage(this, "Purchase failed: " + item.name + " was not paid.").show();
			}
			return;
		}
		if (!BoardManager.instance().hasStoredItemId(id) && !checkIfUserCanBuyItem(item, 1, true, this)) return;
		updateViewsForSelectedItemId(id);
		close(null);
	}

	public void updateViewsForSelectedItemId(int itemId) {
		GameActivity gameActivity = CallCenter.getGameActivity();
		gameActivity.setCurrentItemId(itemId);
		gameActivity.setMarketMode();
	}

	/**
	 * Level, gems and cash for quantity items; when short and showDialog, the matching dialog.
	 */
	public static boolean checkIfUserCanBuyItem(Item item, int quantity, boolean showDialog, Context activity) {
		UserInfo userInfo = GameContext.instance().userInfo;
		if (item.minLevel > userInfo.getLevel() && !item.isUnlocked()) return false;
		if (userInfo.favorAmount < item.favorCost * quantity) {
			if (showDialog) DialogManager.instance().showDialog(activity, "dialogInsufficientFP");
			return false;
		}
		if (userInfo.cash < item.cost * quantity) {
			if (showDialog) DialogManager.instance().showInsufficientCashDialog(activity, item.id);
			return false;
		}
		return true;
	}

	/**
	 * Buys one energy refill item and uses it at once.
	 */
	public static void buyItem(int itemId) {
		Item item = Item.loadById(itemId);
		GameActivity gameActivity = CallCenter.getGameActivity();
		if (!checkIfUserCanBuyItem(item, 1, true, gameActivity)) return;
		UserInfo userInfo = GameContext.instance().userInfo;
		userInfo.cash -= item.cost;
		userInfo.favorAmount -= item.favorCost;
		BoardManager.instance().storeItem(itemId, 1);
		BoardManager.instance().useEnergyItemFromInventory(itemId);
		gameActivity.refreshHeader();
	}

	/** Opens the cash store category. */
	public void goToCashStore(View view) {
		AppConstants appConstants = GameContext.instance().appConstants;
		currentPage = 0;
		refreshForCategory(appConstants.cashStoreCategory, appConstants.cashStoreSubcategory);
	}

	/**
	 * Goes to onClosePageName; back on the game screen, tells it the market closed.
	 */
	public void close(View sender) {
		AppBase.jumpToPage(onClosePageName, onCloseEnterAnimation, onCloseExitAnimation, AppBase.menuSlideInSound);
		finish();
		if (onClosePageName.equals("GameActivity")) {
			CallCenter.getGameActivity().marketViewDidClose();
		}
	}

	public void goBack(View sender) {
		if (onBackPageName == null) {
			close(sender);
		} else {
			AppBase.jumpToPage(onBackPageName, R.anim.flip_show, R.anim.flip_hide, AppBase.menuFlipOverSound);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBack(null);
	}
}
