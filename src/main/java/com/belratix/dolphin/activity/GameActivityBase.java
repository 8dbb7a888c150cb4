package com.belratix.dolphin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.belratix.app.model.Cell;
import com.belratix.app.view.ItemDetailsView;
import com.belratix.base.view.S8ImageView;
import com.belratix.dolphin.drive.geometry.Vertex;
import java.util.ArrayList;

public class GameActivityBase extends S8Activity {
	public GameActivityBase() {
	}
	public int mode;
	public View contentView;
	public Button exitMarketModeButton;
	public View editSellButton;
	public View editMoveButton;
	public boolean toolMenuOpen;
	public View toolMenuView;
	public View toolMenuButton;
	public int currentItemId;
	public View modeActionMenuView;
	public S8ImageView marketMenuItemImageView;
	public View modeActionButton;
	public View cameraButton;
	public TextView foodLabel;
	public TextView levelLabel;
	public View visitorHomeButton;
	public Cell selectedCell;
	protected void initializeContentView() {
	}
	public void showMarket() {
	}
	public void setMarketMode() {
	}
	protected void displayStateHideAll() {
	}
	public void setDisplayState(GameActivityBase.GameDisplayState state) {
	}
	public void setPlantMode() {
	}
	public void setMoveMode(View button) {
	}
	public void setSellMode(View button) {
	}
	public void hideActionModeMenu() {
	}
	public void hideMarketItemButton() {
	}
	public void showMarketMenu() {
	}
	public void displayStateShowHome() {
	}
	public void refreshHeader() {
	}
	protected void setUpDelegate() {
	}
	public void showFriendMenu() {
	}
	public void setMode(int mode) {
	}
	public void hideEditMenu() {
	}
	public void showEditMenu() {
	}
	public void displayStateShowStorageItemButton() {
	}
	public void displayStateHideStorageItemButton() {
	}
	public void setNoneMode() {
	}
	public void showMainMenuButton() {
	}
	public void hideMainMenuButton() {
	}
	public void showNavigationView() {
	}
	public void hideNavigationView() {
	}
	public int getCurrentItemId() {
		return 0;
	}
	public void setCurrentItemId(int itemId) {
	}
	public void showInfoMessage(String message, int a, int b) {
	}
	public void exitEditMode(View sender) {
	}
	public void sellCell(Cell cell) {
	}
	public void showConstructableActionsIfNeeded(Cell cell) {
	}
	public void showAnimatedLabel(ArrayList<Long> values, Vertex point) {
	}
	public void showAnimatedLabel(long cash, int favor, int experience, int karma, int food, int energy, Vertex point) {
	}
	public void showAnimatedLabel(long cash, int favor, int experience, int karma, int energy, Vertex point) {
	}
	public boolean marketTabVisible() {
		return false;
	}
	public void showAllMarketTabs() {
	}
	public void updateWateringLabel() {
	}
	public void updateKarmaBar() {
	}
	public void showMisaVikButton(boolean show) {
	}
	public void showQuestButton(boolean show) {
	}
	public void displayStateShowCamera() {
	}
	public ItemDetailsView getItemDetailsView() {
		return null;
	}
	public void startActivity(Intent intent, int anim, String sound) {
	}

	public static enum GameDisplayState {
		Design, Unstore
	}
}
