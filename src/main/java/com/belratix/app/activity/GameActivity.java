/*
 * Runs the main game screen on top of GameActivityBase. It looks up header views for food, energy
 * and breeding alerts once the content view is built. It routes market, contract, fertilizer and
 * edit actions to other activities, overlays or screen modes. The int field this.mode, set through
 * setMode, is the shared state that decides which market opens, whether the action menu may hide,
 * and whether the header shows. While resumed, a named game-loop timer refreshes the breeding
 * alerts, and onPause removes that timer by the same name.
 */
package com.belratix.app.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.controllers.helpers.ZooSelectionManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.model.UserAttraction;
import com.belratix.app.view.AnimalActionsView;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.ViewUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.GameActivityBase;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.controllers.helpers.GameLoopTimerSelector;
import com.belratix.dolphin.drive.geometry.Size;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.utilities.DialogManager;
import com.belratix.dolphin.utilities.ImageUtilExtensions;
import com.belratix.dolphin.view.FactoryActionsView;
import com.belratix.dolphin.view.FactoryExpirationView;

import java.util.HashMap;

/**
 * Adds the header, breeding and mode handling to the base game activity; view fields stay null
 * until initializeContentView runs.
 */
public class GameActivity extends GameActivityBase
{
    /**
     * initializeContentView does not look this view up, so showFriendMenu checks it for null
     * before use.
     */
    protected ImageView avatarImageView;
    protected Button    foodButton;

    protected TextView  energyLabel;
    protected View      energyBarView;
    protected View      energyBarBackgr;
    protected TextView  energyTimerLabel;
    protected ImageView energyImageView;

    protected ImageView breedingReadyImageView;
    protected ImageView breedingExpiredImageView;

    protected View breedingNotificationBubbleView;
    protected TextView breedingNotificationLabel;


    /**
     * Registers with CallCenter at construction, before any view exists; showContractMarket and
     * showContractActions later get the game activity back through CallCenter.getGameActivity().
     */
    public GameActivity()
    {
        CallCenter.registerGameActivity(this);
    }

    // ---------------------------------
    // content view initialization
    // ---------------------------------

    protected void initializeContentView()
    {
        // The base setup must run first because every lookup below reads from this.contentView;
        // findViewById returns null for an id absent from the layout.
        super.initializeContentView();

        exitMarketModeButton = this.contentView.findViewById(R.id.exit_market_mode_button);
        foodButton = this.contentView.findViewById(R.id.food_button);

        energyLabel = this.contentView.findViewById(R.id.energy_label);
        energyBarView = this.contentView.findViewById(R.id.energy_bar_view);
        energyBarBackgr = this.contentView.findViewById(R.id.energy_bar_backgr);
        energyTimerLabel = this.contentView.findViewById(R.id.energy_timer_label);
        energyImageView = this.contentView.findViewById(R.id.energy_image_view);

        breedingReadyImageView = this.contentView.findViewById(R.id.breeding_ready_image);
        breedingExpiredImageView = this.contentView.findViewById(R.id.breeding_expired_image);
        breedingNotificationBubbleView = this.contentView.findViewById(R.id.breeding_notification_bubble_view);
        breedingNotificationLabel = this.contentView.findViewById(R.id.breeding_notification_label);
    }



    // ---------------------------------
    // controller delegate callbacks
    // ---------------------------------

    public void showContractMarket(Cell selectedCell)
    {
        // The tutorial is told the market was opened before the new activity starts.
        if(TutorialParser.instance().isUserInTutorial())
            TutorialParser.instance().marketOpenedFromPlow();

        // Passes the cell to ProductionActivity through CallCenter before building the intent;
        // showMarket passes null here when in mode 15.
        CallCenter.set("ProductionActivity", "factoryCell", selectedCell);
        Intent intent = CallCenter.getActivityIntent(CallCenter.getGameActivity(), "ProductionActivity");
        this.startActivity(intent, R.anim.slide_up, AppBase.menuSlideOutSound);
    }

    public void showMarket()
    {
        // Mode 15 is set by setStartContractMode and mode 11 by setFertilizeMode; in 11 the crop
        // category and farm land subcategory are preset before the base market opens, and every
        // other mode opens the base market unchanged.
        if(15 == this.mode)
        {
            this.showContractMarket(null);
        }
        else if(11 == this.mode)
        {
            CallCenter.set("MarketActivity", "currentCategory", Item.ITEM_CATEGORY_CROP);
            CallCenter.set("MarketActivity", "currentSubcategory", Item.ITEM_SUBCATEGORY_FARM_LAND);
            super.showMarket();
        }
        else
        {
            super.showMarket();
        }
    }


    @Override
    public void setMarketMode()
    {
        // setMode(6) runs before the base call, so the header is already hidden by setMode when
        // the exit button is shown.
        this.setMode(6);
        this.exitMarketModeButton.setVisibility(View.VISIBLE);
        super.setMarketMode();
    }


    @Override
    protected void displayStateHideAll()
    {
        // Both menus are hidden before the base hides the rest; hideActionModeMenu returns early
        // in modes 15 and 11, so the action menu stays up there.
        this.hideActionModeMenu();
        this.hideEditMenu();
        super.displayStateHideAll();
    }

    @Override
    public void setDisplayState(GameDisplayState state)
    {
        super.setDisplayState(state);

        // Only Design and Unstore add behaviour here; any other state gets just the base handling.
        switch (state)
        {
            case Design:
                this.showEditMenu();
                break;

            case Unstore:
                this.showEditMenu();
                this.displayStateShowStorageItemButton();
                break;
        }
    }

    public void showMarketFromPlowed()
    {
        // With no selected cell, or a cell whose item is not a factory, control falls to the
        // general market instead of the contract screen.
        Cell selectedCell = GameController.instance().selectedCell;
        Item selectedItem = null;
        if (selectedCell != null)
            selectedItem = selectedCell.getItem();

        if (selectedItem != null && selectedItem.isFactory())
        {
            showContractMarket(selectedCell);
        }
        else
        {
            if(TutorialParser.instance().isUserInTutorial())
                TutorialParser.instance().marketOpenedFromPlow();

            Intent intent = CallCenter.getActivityIntent(this, "MarketActivity");
            this.startActivity(intent, R.anim.slide_up, AppBase.menuSlideOutSound);
        }
    }

    @Override
    public void setPlantMode()
    {
        // Uses the same mode as setMarketMode but does not show the exit market button.
        this.setMode(6);
    }

    /**
     * The cell must be non-null and have both an item and a secondary item, since both are
     * dereferenced without a check; a live contract that can already be harvested opens no
     * overlay.
     */
    public void showContractActions(Cell cell)
    {
        // Don't show if still in tutorial
        if(TutorialParser.instance().isUserInTutorial() == false)
        {
            // Ensure this is a contract
            if(cell.getItem().isFactory() && cell.getSecondaryItem().isContract())
            {
                // If the contract has expired, show expiration view
                if(cell.isDead())
                {
                    FactoryExpirationView fev = new FactoryExpirationView(CallCenter.getGameActivity(), cell);
                    ViewUtil.showOverlay(fev);
                }
                else if(cell.canHarvestContract() == false) // If we can't harvest yet, show FactoryActionsView
                {
                    FactoryActionsView fav = new FactoryActionsView(CallCenter.getGameActivity(), cell);
                    ViewUtil.showOverlay(fav);
                }
            }
        }
    }

    // ---------------------------------
    // edit menu and modes
    // ---------------------------------

    public void setMoveMode(View button)
    {
        // Selection is set after the base call, so exactly one of the sell and move buttons is
        // marked selected.
        super.setMoveMode(button);
        this.editSellButton.setSelected(false);
        this.editMoveButton.setSelected(true);
    }

    public void setSellMode(View button)
    {
        super.setSellMode(button);
        this.editSellButton.setSelected(true);
        this.editMoveButton.setSelected(false);
    }


     // ---------------------------------
     // market view callbacks
     // ---------------------------------

    public void marketViewDidClose()
    {
        // The market replay and market menu run only when the screen is in mode 6 as the market
        // closes.
        if(this.mode == 6)
        {
            SelectionHelper.instance().marketReplayTouch();
            this.showMarketMenu();
        }
    }


     // ---------------------------------
     // action menu
     // ---------------------------------

    public void hideActionModeMenu()
    {
        // skip this if we're showing the contract market or the fertilize market
        if (this.mode == 15 || this.mode == 11)
        {
            return;
        }
        else
        {
            super.hideActionModeMenu();
        }
    }


     // ---------------------------------
     // tool menu
     // ---------------------------------

    public void showToolMenu()
    {
        // The flag is set first so displayStateShowHome can restore the open state; a right margin
        // of 0 places the menu fully on screen, and the action menu and current mode are cleared.
        this.toolMenuOpen = true;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.toolMenuView.getLayoutParams();
        params.rightMargin = 0;
        this.toolMenuView.setLayoutParams(params);
        this.toolMenuButton.setBackgroundResource(R.drawable.left_arrow);
        this.hideActionModeMenu();
        this.setNoneMode();
        AppBase.instance().playSound(AppBase.toolsSlideSound);
    }

    public void hideToolMenu()
    {
        this.toolMenuOpen = false;
        // The offset is multiplied by display density to get pixels; at a density of 2.0 the right
        // margin becomes -238.
        float scale = getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.toolMenuView.getLayoutParams();
        params.rightMargin = (int)(-119 * scale);
        this.toolMenuView.setLayoutParams(params);
        this.toolMenuButton.setBackgroundResource(R.drawable.right_arrow);
        AppBase.instance().playSound(AppBase.toolsSlideSound);
    }

    // ---------------------------------
    // harvest control
    // ---------------------------------

    public void showHarvestMode()
    {
        // do nothing
    }

    public void hideMarketItemButton()
    {
        // Reverses showMarketMenu and setMarketMode by showing the tool menu again and hiding the
        // exit button.
        this.toolMenuView.setVisibility(View.VISIBLE);
        this.exitMarketModeButton.setVisibility(View.INVISIBLE);
        super.hideMarketItemButton();
    }

    public void showMarketMenu()
    {
        this.toolMenuView.setVisibility(View.INVISIBLE);
        super.showMarketMenu();
    }

    public void displayStateShowHome()
    {
        // After the base layout is shown, the tool menu margin is reapplied from toolMenuOpen;
        // both branches play the slide sound, and opening it also calls setNoneMode.
        super.displayStateShowHome();

        if (this.toolMenuOpen)
            this.showToolMenu();
        else
            this.hideToolMenu();

        // In the tutorial the step decides the navigation view and the Me button.
        if (TutorialParser.instance().isUserInTutorial())
            TutorialParser.instance().refreshViews();
    }

    public void refreshHeader()
    {
        // Food text is set first, then the energy widgets, then the base header.
        this.foodButton.setText(String.valueOf(GameContext.instance().userInfo.food));
        this.refreshEnergy();
        super.refreshHeader();
    }

    private String timerFromSeconds(int timeInSeconds)
    {
        // With 125 seconds this gives 02:05; minutes are not capped, so 3700 seconds gives 61:40.
        int minutes = timeInSeconds / 60;
        int seconds = timeInSeconds % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public void refreshEnergy()
    {
        int energy = PlayerData.instance().energy();
        int maxEnergy = PlayerData.instance().maxEnergy();
        String energyText = String.format("%d/%d", energy, maxEnergy);

        // The bar is only resized when the label text changes, which skips layout work on ticks
        // where energy is unchanged.
        if(!this.energyLabel.getText().toString().equals(energyText))
        {
            this.energyLabel.setText(energyText);

            // With energy 15 of 20 and a 200 pixel background, the bar is 150 wide; 25 of 20 is
            // clamped to 1.0, so the bar never grows past the background.
            float percent = (float)energy / (float)maxEnergy;
            if (percent > 1.0f) percent = 1.0f;

            AbsoluteLayout.LayoutParams frame = (AbsoluteLayout.LayoutParams)this.energyBarBackgr.getLayoutParams();
            // The bar copies the background's height and position and only its width is scaled.
            AbsoluteLayout.LayoutParams newFrame = new AbsoluteLayout.LayoutParams((int)(frame.width*percent), frame.height, frame.x, frame.y);

            this.energyBarView.setLayoutParams(newFrame);
        }

        String timerText;
        // The countdown shows whenever energy differs from the maximum; with an increment of 5 and
        // 90 seconds left it reads +5 in 01:30.
        if(energy != maxEnergy)
        {
            timerText = String.format("+%d in %s", GameContext.instance().appConstants.energyIncrement, this.timerFromSeconds(PlayerData.instance().energyNextUpdateInSeconds()));
        }
        else
        {
            timerText = "Max Energy";
        }

        // As with the energy label, the text is only set when it has changed.
        if(!this.energyTimerLabel.getText().toString().equals(timerText))
        {
            this.energyTimerLabel.setText(timerText);
        }
    }


    @Override
    protected void setUpDelegate()
    {
        // Routes selection events to the ZooSelectionManager singleton instead of the base
        // delegate.
        SelectionHelper.instance().managerDelegate = ZooSelectionManager.instance();
    }



    // ---------------------------------
    // fertilizer mode
    // ---------------------------------

    public void setFertilizeMode()
    {
        GameContext gcontext = GameContext.instance();
        // The fertilizer item id comes from the app constants and is stored before the mode
        // changes.
        this.currentItemId = gcontext.appConstants.fertilizerItemId;
        this.setMode(11);
        this.modeActionMenuView.setVisibility(View.VISIBLE);
        this.marketMenuItemImageView.setVisibility(View.VISIBLE);

        // The menu thumbnail is built from the loaded item's image path.
        Item item = Item.loadById(this.currentItemId);
        this.marketMenuItemImageView.setImageUrl(ImageUtilExtensions.itemThumbnailImageUrlWithFileName(item.imagePath));
        this.modeActionButton.setEnabled(true);
    }


    // ---------------------------------
    // contract mode
    // ---------------------------------

    public void setStartContractMode(int itemId)
    {
        // Same setup as setFertilizeMode, but the item id comes from the caller and the mode is
        // 15.
        this.currentItemId = itemId;
        this.setMode(15);
        this.modeActionMenuView.setVisibility(View.VISIBLE);
        this.marketMenuItemImageView.setVisibility(View.VISIBLE);

        Item item = Item.loadById(this.currentItemId);
        this.marketMenuItemImageView.setImageUrl(ImageUtilExtensions.itemThumbnailImageUrlWithFileName(item.imagePath));
        this.modeActionButton.setEnabled(true);
    }

    public void showNursery(View sender)
    {
        Intent intent = CallCenter.getActivityIntent(this, "BreedingActivity");
        this.startActivity(intent, R.anim.slide_up, AppBase.menuSlideOutSound);
    }

    public void showAnimalActions(Cell habitat)
    {
        // Habitats under construction get no animal actions view.
        if(!habitat.isUnderConstruction())
            AnimalActionsView.viewWithHabitatCell(this, habitat).show();

    }

    // Show the visited player's avatar
    public void showFriendMenu()
    {
        if (this.avatarImageView != null)
        {
            // The avatar is taken from the foreign profile in GameContext, not from the local
            // player.
            ProfileInfo foreignProfileInfo = GameContext.instance().foreignProfileInfo;
            this.avatarImageView.setImageResource(ImageUtilExtensions.avatarThumbnailImageWithAvatar(foreignProfileInfo.avatar));
        }
        super.showFriendMenu();
    }

    // Show breeding available notifications
    private void updateBreedingNotifications()
    {
        // Runs on each game-loop tick; every alert is cleared first, so an alert stays visible
        // only while some entry still causes it.
        GameContext gcontext = GameContext.instance();

        HashMap<String, Object> userAttractions = gcontext.userAttractions();
        boolean animalReady = false;

        this.clearBreedingNotifications();

        for(Object breedingInfoObj : userAttractions.values())
        {
            // Every value in the map must be a UserAttraction or this cast throws; entries whose
            // item cannot be loaded are skipped.
            UserAttraction breedingInfo = (UserAttraction) breedingInfoObj;
            Item item = Item.loadById(breedingInfo.itemId);
            if (item == null)
            {
                continue;
            }

            // An expired entry takes priority: it shows the run-away alert and returns at once,
            // even if a ready entry was seen earlier in the loop.
            if (!breedingInfo.hasExpired())
            {
                if (breedingInfo.readyToCollect())
                {
                    animalReady = true;
                }
            }
            else
            {
                // Advertise baby has run away
                if (this.breedingNotificationBubbleView != null)
                {
                    this.breedingExpiredImageView.setVisibility(View.VISIBLE);

                    this.breedingNotificationBubbleView.setVisibility(View.VISIBLE);
                    this.breedingNotificationLabel.setText("Your baby has run away");
                }

                return;
            }
        }

        // The ready alert is shown only when the loop finishes without finding an expired entry.
        if (animalReady)
        {
            // Advertise baby has come of age
            if (this.breedingNotificationBubbleView != null)
            {
                this.breedingReadyImageView.setVisibility(View.VISIBLE);

                this.breedingNotificationBubbleView.setVisibility(View.VISIBLE);
                this.breedingNotificationLabel.setText("Your baby is ready");
            }
        }
    }

    private void clearBreedingNotifications()
    {
        // Each view is checked for null on its own, so a layout without breeding views is handled.
        if (this.breedingExpiredImageView != null)
        {
            this.breedingExpiredImageView.setVisibility(View.INVISIBLE);
        }
        if (this.breedingReadyImageView != null)
        {
            this.breedingReadyImageView.setVisibility(View.INVISIBLE);
        }
        if (this.breedingNotificationBubbleView != null)
        {
            this.breedingNotificationBubbleView.setVisibility(View.INVISIBLE);
        }
    }

    protected void onResume()
    {
        super.onResume();

        GameController gc = GameController.instance();

        // The timer is registered under this name on every resume, and onPause removes it by the
        // same string, so the two names must match.
        gc.addGameLoopTimerSelector(GameLoopTimerSelector.timerSelector(
                "GameActivity.updateBreedingNotifications", new Runnable() {
                    public void run() {
                GameActivity.this.updateBreedingNotifications();
            }
        }, 0.0, 1.0, true));
    }

    protected void onPause()
    {

        // The timer is removed and the alerts hidden before the base pause runs, so no updates
        // reach the views while paused.
        GameController.instance().removeGameLoopTimerSelector("GameActivity.updateBreedingNotifications");

        this.clearBreedingNotifications();

        super.onPause();
    }

    public void setMode(int mode)
    {
        // The base call runs first so this.mode holds the new value; entering mode 0 also resets
        // the current item id to 2.
        super.setMode(mode);
        if(this.mode == 0)
        {
            this.setCurrentItemId(2);
        }


        // Modes 6 and 8 hide the header widgets and main buttons, and the quest button stays
        // visible only in mode 6; foodLabel is checked for null because it may be missing.
        if (this.mode == 6 || this.mode == 8)
        {
            this.hideMainMenuButton();
            this.showMisaVikButton(false);
            this.showQuestButton(this.mode == 6);
            this.cameraButton.setVisibility(View.INVISIBLE);

            this.energyLabel.setVisibility(View.INVISIBLE);
            this.energyBarView.setVisibility(View.INVISIBLE);
            this.energyBarBackgr.setVisibility(View.INVISIBLE);
            this.energyTimerLabel.setVisibility(View.INVISIBLE);
            this.energyImageView.setVisibility(View.INVISIBLE);

            this.foodButton.setVisibility(View.INVISIBLE);
            if (this.foodLabel != null)
            {
                this.foodLabel.setVisibility(View.INVISIBLE);
            }

            this.levelLabel.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.showMainMenuButton();
            this.showMisaVikButton(true);
            this.showQuestButton(true);
            this.displayStateShowCamera();

            this.energyLabel.setVisibility(View.VISIBLE);
            this.energyBarView.setVisibility(View.VISIBLE);
            this.energyBarBackgr.setVisibility(View.VISIBLE);
            this.energyTimerLabel.setVisibility(View.VISIBLE);
            this.energyImageView.setVisibility(View.VISIBLE);

            this.foodButton.setVisibility(View.VISIBLE);
            if (this.foodLabel != null)
            {
                this.foodLabel.setVisibility(View.VISIBLE);
            }

            this.levelLabel.setVisibility(View.VISIBLE);
        }
    }

    public void goToCashStore()
    {
        GameContext gcontext = GameContext.instance();
        // The cash store opens only from level 3 and outside the tutorial; otherwise the call does
        // nothing.
        if (gcontext.userInfo.getLevel() >= 3 && !TutorialParser.instance().isUserInTutorial())
            DialogManager.instance().handleAction(this, "showMarket:99,2");
    }

    public Size cashRewardSize()
    {
        // All four reward size methods return the same 0.75 by 0.75 size.
        return new Size(0.75f, 0.75f);
    }

    public Size expRewardSize()
    {
        return new Size(0.75f, 0.75f);
    }

    public Size foodRewardSize()
    {
        return new Size(0.75f, 0.75f);
    }

    public Size karmaRewardSize()
    {
        return new Size(0.75f, 0.75f);
    }
}
