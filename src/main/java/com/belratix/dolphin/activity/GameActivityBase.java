/*
 * Drives the main game screen: it looks up the HUD views, puts the board surface behind them, and
 * starts the game once a board is loaded, logging in first if no board is loaded. A game-loop
 * callback refreshes the header and item details every tick. Button handlers switch the integer
 * mode, which input handling reads, and they show or hide the tool, edit, mode-action and friend
 * menus. Other pages receive their inputs through CallCenter.set before they start. Info messages
 * and floating value labels are timed with a main-thread Handler.
 */
package com.belratix.dolphin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belratix.app.AppConfig;
import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.view.ItemDetailsView;
import com.belratix.app.view.ProfileDetailsView;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.S8ImageView;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.helpers.GameLoopTimerSelector;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.utilities.ImageUtilExtensions;
import com.belratix.dolphin.view.MessageDialogView;
import java.util.ArrayList;

/**
 * The main screen (R.layout.main) over the board: the header, the tool, edit and mode action
 * menus, the neighbours, the friend menu on a visited board, info messages and animated labels.
 * It logs in and starts the game when no game is loaded.
 */
public class GameActivityBase extends S8Activity {
	/**
	 * Codes set here: 0 none, 6 plant, 7 plow, 8 sell, 9 unstore, 10 move; GameInputHandler treats
	 * 10 as dragging cells.
	 */
	public int mode;
	public View contentView;
	public Button exitMarketModeButton;
	public View editSellButton;
	public View editMoveButton;
	/**
	 * Read by toolsButtonPressed and marketTabVisible; nothing in this class sets it.
	 */
	public boolean toolMenuOpen;
	public View toolMenuView;
	public View toolMenuButton;
	/**
	 * The item whose thumbnail the market menu and the storage item button show; it must be an id
	 * that Item.loadById can load.
	 */
	public int currentItemId;
	public View modeActionMenuView;
	public S8ImageView marketMenuItemImageView;
	public View modeActionButton;
	public View cameraButton;
	public TextView foodLabel;
	public TextView levelLabel;
	public View visitorHomeButton;

	protected TextView cashLabel;
	protected TextView favorLabel;
	protected TextView experienceLabel;
	protected View marketButton;
	protected View editMenuView;
	protected S8ImageView storageItemImageView;
	protected View navigationView;
	protected ViewGroup neighborsListView;
	protected View friendMenuView;
	protected TextView visitorNameLabel;
	protected TextView wateringLabel;
	protected TextView karmaBarLabel;
	protected View mainMenuButton;
	protected View misavikButton;
	protected View questButtonView;
	protected TextView infoMessageLabel;
	protected ItemDetailsView itemDetailsView;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single shared Runnable, so removeCallbacks can cancel the hide that is still pending.
	 */
	private final Runnable hideInfoMessage = new Runnable() {
		public void run() { infoMessageLabel.setVisibility(View.INVISIBLE); }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The layout's root view, taken from the system content frame; floating labels and the
		// item details view are added to it.
		contentView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		initializeContentView();
		// Runs after the views are looked up and before the surface is inserted at index 0.
		setUpDelegate();
		// The board surface lies behind the HUD.
		((ViewGroup)contentView).addView(DriveEngine.createSurfaceView(this), 0,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Logs in only when no board is loaded; the udid comes from a "game.udid" system property,
		// or else the emulator default.
		if (GameContext.instance().board == null) {
			StormApi.instance().login(System.getProperty("game.udid", AppConfig.EMULATOR_UDID), new StormApiRequestDelegate() {
				public void apiCalledWithResult(StormHashMap result) {
					if (result.getBoolean("success")) {
						GameContext.instance().loadGame(result);
						startGame();
					} else {
						// On failure only a dialog is shown, and the game is not started.
						MessageDialogView.getViewWithFailureMessage(GameActivityBase.this, result.getString("message")).show();
					}
				}
			});
		} else {
			startGame();
		}
	}

	/**
	 * Puts the loaded board in the world, runs the game loop and shows the home screen.
	 */
	private void startGame() {
		GameController gc = GameController.instance();
		gc.switchToNewBoard(GameContext.instance().board, false);
		gc.setupGameLoopTimer();
		// The game-loop callback refreshes the header and the item details, creating the details
		// view on its first run if needed.
		gc.addGameLoopTimerSelector(GameLoopTimerSelector.timerSelector("GameActivityBase.refreshHeader", new Runnable() {
			public void run() {
				refreshHeader();
				getItemDetailsView().update();
			}
		}, 0.0, 1.0, true));
		// The neighbour buttons are built once each time the game starts.
		showNeighbors();
		refreshHeader();
		displayStateShowHome();
		TutorialParser.instance().updateTutorialUI();
	}

	/**
	 * Looks up every HUD view inside contentView; it must run before any method that uses these
	 * fields. The item details view is not looked up here, because it is created on demand.
	 */
	protected void initializeContentView() {
		cashLabel = contentView.findViewById(R.id.cash_button);
		favorLabel = contentView.findViewById(R.id.favor_button);
		levelLabel = contentView.findViewById(R.id.level_label);
		experienceLabel = contentView.findViewById(R.id.experience_button);
		cameraButton = contentView.findViewById(R.id.camera_button);
		mainMenuButton = contentView.findViewById(R.id.main_menu_button);
		misavikButton = contentView.findViewById(R.id.misavik_button);
		questButtonView = contentView.findViewById(R.id.all_quest_button_view);

		toolMenuView = contentView.findViewById(R.id.tool_menu_view);
		toolMenuButton = contentView.findViewById(R.id.tools_button);
		marketButton = contentView.findViewById(R.id.market_button);

		editMenuView = contentView.findViewById(R.id.edit_menu_view);
		editMoveButton = contentView.findViewById(R.id.edit_move_button);
		editSellButton = contentView.findViewById(R.id.edit_sell_button);
		storageItemImageView = contentView.findViewById(R.id.storage_item_image_view);

		modeActionMenuView = contentView.findViewById(R.id.mode_action_menu_view);
		marketMenuItemImageView = contentView.findViewById(R.id.market_menu_item_image_view);
		modeActionButton = contentView.findViewById(R.id.mode_action_button);

		navigationView = contentView.findViewById(R.id.navigation_view);
		neighborsListView = contentView.findViewById(R.id.neighbors_list_table);
		friendMenuView = contentView.findViewById(R.id.friend_menu_view);
		visitorNameLabel = contentView.findViewById(R.id.visitor_name_label);
		wateringLabel = contentView.findViewById(R.id.watering_label);
		karmaBarLabel = contentView.findViewById(R.id.karma_bar_label);
		visitorHomeButton = contentView.findViewById(R.id.visitor_home_button);

		infoMessageLabel = contentView.findViewById(R.id.info_message_label);
	}

	/**
	 * An empty hook here; it runs after the views are found.
	 */
	protected void setUpDelegate() {
	}

	// ---------------------------------
	// header
	// ---------------------------------

	public void refreshHeader() {
		UserInfo userInfo = GameContext.instance().userInfo;
		// Read straight from GameContext's current user info on each call.
		cashLabel.setText(String.valueOf(userInfo.cash));
		favorLabel.setText(String.valueOf(userInfo.favorAmount));
		levelLabel.setText("Level " + userInfo.getLevel());
		experienceLabel.setText(String.valueOf(userInfo.experience));
	}

	/** The cash and gem counts open the cash store. */
	public void cashButtonPressed(View sender) {
		// Routed through the registered game activity, not necessarily this instance.
		CallCenter.getGameActivity().goToCashStore();
	}

	public void showMainMenuButton() {
		mainMenuButton.setVisibility(View.VISIBLE);
	}

	public void hideMainMenuButton() {
		mainMenuButton.setVisibility(View.INVISIBLE);
	}

	public void showMisaVikButton(boolean show) {
		misavikButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void showQuestButton(boolean show) {
		questButtonView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void displayStateShowCamera() {
		cameraButton.setVisibility(View.VISIBLE);
	}

	// ---------------------------------
	// modes and display states
	// ---------------------------------

	/** A mode change ends what the last tap left pending: its suggestion and the cursor. */
	public void setMode(int mode) {
		this.mode = mode;
		ConfirmModel.instance().removeSuggestion();
		Cursor.instance().setAttachedCell(null);
	}

	/**
	 * Mode 0, with the mode action menu and the market item put away.
	 */
	public void setNoneMode() {
		// Also clears any confirm suggestion and detaches the cursor, through setMode.
		setMode(0);
		hideActionModeMenu();
		hideMarketItemButton();
	}

	public void setPlantMode() {
		setMode(6);
	}

	public int getCurrentItemId() {
		return currentItemId;
	}

	public void setCurrentItemId(int itemId) {
		currentItemId = itemId;
	}

	protected void displayStateHideAll() {
		// Leaves the navigation view and the edit menu as they were.
		hideMarketItemButton();
		displayStateHideStorageItemButton();
		toolMenuView.setVisibility(View.INVISIBLE);
		toolMenuButton.setVisibility(View.INVISIBLE);
		friendMenuView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Design: the edit menu in move mode; Unstore: placing an item from storage (mode 9).
	 */
	public void setDisplayState(GameActivityBase.GameDisplayState state) {
		displayStateHideAll();
		if (state == GameDisplayState.Design) {
			// The argument of setMoveMode is ignored, so either button view would do.
			setMoveMode(editMoveButton);
		} else {
			setMode(9);
		}
	}

	public void displayStateShowHome() {
		// Home means mode 0 with only the tool menu, its button and the navigation view shown.
		setNoneMode();
		displayStateHideAll();
		toolMenuView.setVisibility(View.VISIBLE);
		toolMenuButton.setVisibility(View.VISIBLE);
		showNavigationView();
	}

	public void showFriendMenu() {
		setNoneMode();
		displayStateHideAll();
		friendMenuView.setVisibility(View.VISIBLE);
		// Reads foreignProfileInfo, which must be set before this is called.
		visitorNameLabel.setText(GameContext.instance().foreignProfileInfo.name);
		updateWateringLabel();
		updateKarmaBar();
	}

	public void updateWateringLabel() {
		wateringLabel.setText("Water: " + GameContext.instance().foreignProfileInfo.water);
	}

	public void updateKarmaBar() {
		karmaBarLabel.setText("Karma: " + GameContext.instance().userInfo.karmaAmount);
	}

	// ---------------------------------
	// tool menu
	// ---------------------------------

	public void toolsButtonPressed(View sender) {
		// Opens or closes the tool menu according to toolMenuOpen.
		if (toolMenuOpen)
			CallCenter.getGameActivity().hideToolMenu();
		else
			CallCenter.getGameActivity().showToolMenu();
	}

	public void marketButtonPressed(View sender) {
		showMarket();
	}

	public void editButtonPressed(View sender) {
		setDisplayState(GameDisplayState.Design);
	}

	public void plowButtonPressed(View sender) {
		CallCenter.getGameActivity().hideToolMenu();
		// Plow is mode 7, entered after the tool menu is closed.
		setMode(7);
	}

	public void fertilizeButtonPressed(View sender) {
		CallCenter.getGameActivity().hideToolMenu();
		CallCenter.getGameActivity().setFertilizeMode();
	}

	public void storageButtonPressed(View sender) {
		// Uses the S8Activity overload that takes an animation and a sound.
		startActivity(CallCenter.getActivityIntent(this, "StorageActivity"), R.anim.slide_up, AppBase.menuSlideOutSound);
	}

	public void cameraButtonPressed(View sender) {
		startActivity(CallCenter.getActivityIntent(this, "ScreenShotActivity"), R.anim.slide_up, AppBase.menuSlideOutSound);
	}

	public void mainMenuButtonPressed(View sender) {
		((ProfileDetailsView) ProfileDetailsView.viewWithProfileId("me")).show();
	}

	public void homeButtonPressed(View sender) {
		GameController.instance().goHome();
	}

	/**
	 * Opens the market; an item chosen there is placed in market mode.
	 */
	public void showMarket() {
		// Set before the start so that MarketActivity's fromActionMenu field is filled in its
		// onCreate.
		CallCenter.set("MarketActivity", "fromActionMenu", true);
		startActivity(CallCenter.getActivityIntent(this, "MarketActivity"), R.anim.slide_up, AppBase.menuSlideOutSound);
	}

	public boolean marketTabVisible() {
		// True only while the tool menu is marked open and the market button is visible.
		return toolMenuOpen && marketButton.getVisibility() == View.VISIBLE;
	}

	public void showAllMarketTabs() {
		ViewGroup tools = (ViewGroup)toolMenuView;
		// Makes every child of the tool menu visible, whatever it was before.
		for (int i = 0; i < tools.getChildCount(); i++)
			tools.getChildAt(i).setVisibility(View.VISIBLE);
	}

	// ---------------------------------
	// mode action menu (market, fertilize and contract modes)
	// ---------------------------------

	public void modeActionButtonPressed(View sender) {
		// The mode action button always reopens the market.
		showMarket();
	}

	public void setMarketMode() {
		showMarketMenu();
	}

	/**
	 * Shows the mode action menu with the current item.
	 */
	public void showMarketMenu() {
		modeActionMenuView.setVisibility(View.VISIBLE);
		marketMenuItemImageView.setVisibility(View.VISIBLE);
		// Fails if currentItemId does not name a loadable item.
		marketMenuItemImageView.setImageUrl(ImageUtilExtensions.itemThumbnailImageUrlWithFileName(Item.loadById(currentItemId).imagePath));
	}

	public void hideMarketItemButton() {
		marketMenuItemImageView.setVisibility(View.INVISIBLE);
		modeActionMenuView.setVisibility(View.INVISIBLE);
	}

	public void hideActionModeMenu() {
		modeActionMenuView.setVisibility(View.INVISIBLE);
	}

	// ---------------------------------
	// edit menu
	// ---------------------------------

	public void showEditMenu() {
		editMenuView.setVisibility(View.VISIBLE);
	}

	public void hideEditMenu() {
		editMenuView.setVisibility(View.INVISIBLE);
	}

	public void setMoveMode(View button) {
		setMode(10);
	}

	public void setSellMode(View button) {
		setMode(8);
	}

	/**
	 * Leaves edit, market, fertilize or contract mode for the home screen.
	 */
	public void exitEditMode(View sender) {
		displayStateShowHome();
	}

	public void displayStateShowStorageItemButton() {
		storageItemImageView.setVisibility(View.VISIBLE);
		storageItemImageView.setImageUrl(ImageUtilExtensions.itemThumbnailImageUrlWithFileName(Item.loadById(currentItemId).imagePath));
	}

	public void displayStateHideStorageItemButton() {
		storageItemImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Asks whether to sell the cell's item for coins or to put it into storage.
	 */
	public void sellCell(final Cell cell) {
		// The message uses the item name and sellPrice; Cancel does nothing and keeps the
		// selection.
		new AlertDialog.Builder(this)
			.setMessage(String.format("Sell %s for %d coins?", cell.getItem().name, cell.sellPrice()))
			.setPositiveButton("Sell", new DialogInterface.OnClickListener() {
				// The selection is cleared before the cell is sold or stored.
				public void onClick(DialogInterface dialog, int which) { GameController.instance().selectedCell = null; BoardManager.instance().sellCell(cell); }
			})
			.setNeutralButton("Store", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { GameController.instance().selectedCell = null; BoardManager.instance().storeCell(cell); }
			})
			.setNegativeButton("Cancel", null)
			.show();
	}

	/**
	 * A constructable building still under construction opens ConstructableActivity.
	 */
	public void showConstructableActionsIfNeeded(Cell cell) {
		// Opens the page only when both conditions hold; otherwise the call does nothing.
		if (cell.getItem().isConstructable() && cell.isUnderConstruction()) {
			// Passed through CallCenter into ConstructableActivity's cell field.
			CallCenter.set("ConstructableActivity", "cell", cell);
			startActivity(CallCenter.getActivityIntent(this, "ConstructableActivity"), R.anim.slide_up, AppBase.menuSlideOutSound);
		}
	}

	// ---------------------------------
	// navigation view (neighbours)
	// ---------------------------------

	public void showNavigationView() {
		navigationView.setVisibility(View.VISIBLE);
	}

	public void hideNavigationView() {
		navigationView.setVisibility(View.INVISIBLE);
	}

	/**
	 * One button per neighbour; a tap visits the neighbour's zoo.
	 */
	private void showNeighbors() {
		// Old buttons are removed first so that repeated calls do not duplicate them.
		neighborsListView.removeAllViews();
		for (Object member : GameContext.instance().groupMembers) {
			// Each group member must be a ProfileInfo, or the cast throws.
			final ProfileInfo profile = (ProfileInfo)member;
			Button button = new Button(this);
			button.setText(profile.name);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { GameController.instance().visitNeighbor(profile); }
			});
			neighborsListView.addView(button);
		}
	}

	// ---------------------------------
	// messages and labels
	// ---------------------------------

	/**
	 * Shows the message for seconds seconds; kind 1 marks an error.
	 */
	public void showInfoMessage(String message, int kind, int seconds) {
		infoMessageLabel.setText(message);
		// Kind 1 gets a red background and any other kind gets grey, both partly transparent.
		infoMessageLabel.setBackgroundColor(kind == 1 ? 0xDDB03030 : 0xDD303030);
		infoMessageLabel.setVisibility(View.VISIBLE);
		// A new message cancels the pending hide of the last one, so it gets its full time: a 5 s
		// message at t=0 followed by a 5 s message at t=3 hides at t=8.
		handler.removeCallbacks(hideInfoMessage);
		handler.postDelayed(hideInfoMessage, seconds * 1000L);
	}

	/**
	 * A label at the point that shows each non-zero value with the name of its icon
	 * ("-50 coins +10 exp"), rises and fades, and is removed after 2 s.
	 */
	public void showAnimatedLabel(ArrayList<Long> values, Vertex point) {
		StringBuilder text = new StringBuilder();
		// Values come as (amount, drawable id) pairs, and an odd trailing element is ignored. For
		// example, [-50, coins_small, 0, gem_small, 10, exp_small] gives "-50 coins +10 exp",
		// because the zero is skipped and "_small" is cut from the resource name.
		for (int i = 0; i + 1 < values.size(); i += 2) {
			long value = values.get(i);
			if (value == 0) continue;
			String name = getResources().getResourceEntryName(values.get(i + 1).intValue()).replace("_small", "");
			text.append(String.format("%+d %s ", value, name));
		}
		// When every amount is zero, no label is made.
		if (text.length() == 0) return;

		final TextView label = new TextView(this);
		label.setText(text.toString().trim());
		label.setTextColor(Color.WHITE);
		label.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		CGPoint pos = DriveEngine.currentScene.screenCoordinatesForVertex(point);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margins put the label's top-left corner at the screen point of the vertex.
		lp.setMargins((int)pos.x, (int)pos.y, 0, 0);
		((ViewGroup)contentView).addView(label, lp);
		// The rise is 60 dp, for example 120 px at density 2.
		label.animate().translationY(-60f * getResources().getDisplayMetrics().density).alpha(0f).setDuration(2000);
		// Removal matches the 2000 ms animation, so the label is gone once it has faded.
		handler.postDelayed(new Runnable() {
			public void run() { ((ViewGroup)contentView).removeView(label); }
		}, 2000);
	}

	public void showAnimatedLabel(long cash, int favor, int experience, int karma, int water, int energy, Vertex point) {
		ArrayList<Long> values = new ArrayList<Long>();
		// The pairs are in a fixed order of cash, favor, experience, karma, water and energy, each
		// with the icon whose name the label shows.
		long[] pairs = { cash, R.drawable.coins_small, favor, R.drawable.gem_small, experience, R.drawable.exp_small,
				karma, R.drawable.karma_small, water, R.drawable.water_small, energy, R.drawable.energy_small };
		for (long v : pairs) values.add(v);
		showAnimatedLabel(values, point);
	}

	public void showAnimatedLabel(long cash, int favor, int experience, int karma, int energy, Vertex point) {
		// Without a water argument, water is passed as 0 and so is left out of the label.
		showAnimatedLabel(cash, favor, experience, karma, 0, energy, point);
	}

	/**
	 * The item details label, made once and laid over the board.
	 */
	public ItemDetailsView getItemDetailsView() {
		// Made on the first call and added on top of the content view's other children; later
		// calls reuse it.
		if (itemDetailsView == null) {
			itemDetailsView = new ItemDetailsView(this);
			((ViewGroup)contentView).addView(itemDetailsView);
		}
		return itemDetailsView;
	}

	/**
	 * Design and Unstore are the states that setDisplayState tells apart.
	 */
	public static enum GameDisplayState {
		Design, Unstore
	}
}
