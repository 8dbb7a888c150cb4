/*
 * Market tile for an animal item that prices and handles three actions: buying the habitat, buying
 * one more animal for an existing habitat, or choosing the animal for breeding. setup finds the
 * first board cell holding the item, caches it in habitatCell and picks the shown price. When the
 * current activity is ChooseAnimalActivity, it then overwrites the tile with breeding costs and
 * times. itemButtonPressed routes a tap to one of the try methods by activity type and whether a
 * habitat exists. costToBuyOneMoreAnimal is the shared pricing rule, also used by
 * AnimalActionsView, so both screens agree on when the extra-animal price switches to gems.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belratix.app.R;
import com.belratix.app.activity.ChooseAnimalActivity;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.Attraction;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.StringUtil;
import com.belratix.base.util.ViewUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.S8Activity;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.utilities.DialogManager;
import com.belratix.dolphin.view.MessageDialogView;

import java.util.List;

public class AnimalItemView extends ZooMarketItemView {

    protected View notEnoughAnimalsView;
    protected ImageView foodImageView;
    protected ImageView coinsImageView;
    /**
     * First cell on the board holding this item, or null. It is set by setup and read by
     * setupForBreedingWithObject and tryBuyingAnimal, so setup must run before those.
     */
    private Cell habitatCell;

    public AnimalItemView(Context context) {
        super(context);

        notEnoughAnimalsView = findViewById(R.id.not_enough_animals_view);
        foodImageView = findViewById(R.id.food_image_view);
        coinsImageView = findViewById(R.id.coins_image_view);
    }

    /**
     * Fills cost with coins in slot 0 and gems in slot 1; the caller supplies an array of at least
     * two entries. For example, with cost 500, favorCost 0, breedingThreshold 2 and
     * buyExtraFavorCost 3, a habitat with one animal yields {500, 0} and one with two yields {0,
     * 3}.
     */
    public static void costToBuyOneMoreAnimal(int itemId, int[] cost) {
        Board board = Board.currentBoard();
        Cell habitatCell = board.firstCellWithItemId(itemId);
        Item item;

        // Clearing first means every early return below leaves a zero price, not whatever the
        // caller's array held. Such a return happens when no cell has the item, the cell has no
        // item or the item has no attraction.
        cost[0] = cost[1] = 0;

        if (habitatCell == null) {
            return;
        }

        item = habitatCell.getItem();
        if (item == null) {
            return;
        }

        Attraction attraction = item.attraction;
        if (attraction == null) {
            return;
        }

        cost[0] = attraction.cost;
        cost[1] = attraction.favorCost;

        // Once the habitat reaches the breeding threshold, a positive buyExtraFavorCost replaces
        // both prices and the coin price is dropped. With buyExtraFavorCost of zero or less, the
        // normal prices stay.
        if (habitatCell.numberOfAnimals() >= attraction.breedingThreshold && attraction.buyExtraFavorCost > 0) {
            cost[0] = 0;
            cost[1] = attraction.buyExtraFavorCost;
        }
    }

    public void setup(Object object) {
        super.setup(object);
        Item item = (Item)object;

        boolean habitatExists = false;

        // Reset to the defaults before branching, so each call starts from the same visibility and
        // enabled state whatever an earlier setup or setupForBreedingWithObject left.
        notEnoughAnimalsView.setVisibility(View.INVISIBLE);
        foodImageView.setVisibility(View.VISIBLE);
        coinsImageView.setVisibility(View.VISIBLE);

        GameContext gc = GameContext.instance();
        habitatCell = gc.board.firstCellWithItemId(item.id);

        if (habitatCell != null) {
            habitatExists = true;
        }

        itemButton.setEnabled(true);
        itemButton.setAlpha(255);

        // With a habitat, the price is for one more animal. If both slots come back zero, the cost
        // image and label are left as they were.
        if (habitatExists) {
            int[] cost = new int[2];
            costToBuyOneMoreAnimal(item.id, cost);

            if (cost[1] > 0) {
                costImage.setImageResource(R.drawable.gem_xsmall);
                costLabel.setText(StringUtil.stringWithAmount(cost[1]));
            } else if (cost[0] > 0) {
                costImage.setImageResource(R.drawable.coins_xsmall);
                costLabel.setText(StringUtil.stringWithAmount(cost[0]));
            }

            // The experience label shows the food consumed as a negative amount: a minus sign
            // followed by StringUtil's formatting of requiredFood.
            if (item.requiredFood > 0) {
                experienceLabel.setVisibility(View.VISIBLE);
                experienceLabel.setText(String.format("-%s", StringUtil.stringWithAmount(item.requiredFood)));
            } else {
                experienceLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a habitat, the item's own price is shown: gems when favorCost is positive,
            // otherwise coins even if item.cost is zero.
            if (item.favorCost > 0) {
                costImage.setImageResource(R.drawable.gem_xsmall);
                costLabel.setText(StringUtil.stringWithAmount(item.favorCost));
            } else {
                costImage.setImageResource(R.drawable.coins_xsmall);
                costLabel.setText(StringUtil.stringWithAmount(item.cost));
            }

            if (item.requiredFood > 0) {
                experienceLabel.setVisibility(View.VISIBLE);
                experienceLabel.setText(String.format("-%s", StringUtil.stringWithAmount(item.requiredFood)));
            } else {
                experienceLabel.setVisibility(View.INVISIBLE);
            }
        }

        // The breeding layout is applied last, so it overrides the prices and labels set above.
        if (AppBase.instance().currentActivity() instanceof ChooseAnimalActivity) {
            setupForBreedingWithObject(item);
        }

        itemButton.setBackgroundResource(R.drawable.thumbnail_backgr);
    }

    protected int getLayout() {
        return R.layout.animal_item_view;
    }

    /**
     * Replaces the purchase layout with the breeding cost and maturity time; the gem cost wins
     * when breedingFavorCost is positive, otherwise the coin breedingCost is shown.
     * Item.maturityStrings must supply at least two strings, used as the time value and its label.
     * The button is enabled only when the cached habitat has two or more animals. Otherwise,
     * including when no habitat exists, the not-enough-animals notice is shown.
     */
    public void setupForBreedingWithObject(Item item) {

        experienceLabel.setVisibility(View.INVISIBLE);
        incomeLabel.setVisibility(View.INVISIBLE);
        foodImageView.setVisibility(View.INVISIBLE);
        coinsImageView.setVisibility(View.INVISIBLE);

        Attraction attraction = item.attraction;

        if (attraction != null) {
            if (attraction.breedingFavorCost > 0) {
                costImage.setImageResource(R.drawable.gem_xsmall);
                costLabel.setText(StringUtil.stringWithAmount(attraction.breedingFavorCost));
            } else {
                costImage.setImageResource(R.drawable.coins_xsmall);
                costLabel.setText(StringUtil.stringWithAmount(attraction.breedingCost));
            }

            harvestTime.setVisibility(View.VISIBLE);
            harvestTimeClock.setVisibility(View.VISIBLE);
            harvestTimeLabel.setVisibility(View.VISIBLE);

            List<String> times = Item.maturityStrings(attraction.breedingMaturity);
            harvestTime.setText(times.get(0));
            harvestTimeLabel.setText(times.get(1));
            harvestTimeClock.setImageResource(R.drawable.thumbnail_timer);
        }

        boolean enabled = false;

        if (habitatCell != null) {
            if (habitatCell.numberOfAnimals() >= 2) {
                enabled = true;
            }
        }

        itemButton.setEnabled(enabled);
        notEnoughAnimalsView.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        constructableInfoButton.setVisibility(View.INVISIBLE);
    }

    public boolean canBeOnSale() {
        return true;
    }

    public void constructableInfoButtonPressed() {
        ViewUtil.showOverlay(MessageDialogView.getViewWithSuccessMessage(getContext(), String.format(getResources().getString(R.string.constructable_info_animal_message), item.name)));
    }

    /**
     * Ignores the tap unless the player's level reaches item.minLevel or the item is unlocked. It
     * also ignores the tap unless the current activity is a MarketActivity and the item has an
     * attraction. Breeding is checked before habitat existence, so in ChooseAnimalActivity the tap
     * always goes to tryBreeding.
     */
    public void itemButtonPressed(View sender) {
        playTapSound();
        GameContext gc = GameContext.instance();

        if (item.minLevel <= gc.userInfo.getLevel() || item.isUnlocked()) {
            Cell cell = gc.board.firstCellWithItemId(item.id);
            boolean habitatExists;

            if (cell != null) {
                habitatExists = true;
            } else {
                habitatExists = false;
            }

            S8Activity activity = AppBase.instance().currentActivity();

            if (activity instanceof MarketActivity) {
                Attraction attraction = item.attraction;

                if (attraction != null) {
                    boolean isBreeding = activity instanceof ChooseAnimalActivity;

                    if (isBreeding) {
                        tryBreeding(attraction);
                    } else if (habitatExists) {
                        tryBuyingAnimal(attraction);
                    } else {
                        tryBuyingHabitat(attraction);
                    }
                }
            }
        }
    }

    /**
     * Checks gems, then coins, against the breeding prices, and only then hands the item id to
     * ChooseAnimalActivity.
     */
    private void tryBreeding(Attraction attraction) {

        GameContext gc = GameContext.instance();

        if (attraction.breedingFavorCost > gc.userInfo.favorAmount) {
            DialogManager.instance().showDialog(getContext(), "dialogInsufficientFP");
        } else if (attraction.breedingCost > gc.userInfo.cash) {
            DialogManager.instance().showInsufficientCashDialog(getContext(), item.id);
        } else {
            ChooseAnimalActivity activity = (ChooseAnimalActivity)AppBase.instance().currentActivity();
            activity.itemSelected(item.id);
        }
    }

    /**
     * Price checks come first and return without leaving the market. Once they pass, the market
     * closes and selection state is cleared before the purchase is queued.
     */
    private void tryBuyingAnimal(Attraction attraction) {

        int[] cost = new int[2];
        AnimalItemView.costToBuyOneMoreAnimal(habitatCell.itemId, cost);

        boolean buyingForGems = false;

        GameContext gc = GameContext.instance();

        if (cost[1] > gc.userInfo.favorAmount) {
            DialogManager.instance().showDialog(getContext(), "dialogInsufficientFP");
        } else if (cost[0] > gc.userInfo.cash) {
            DialogManager.instance().showInsufficientCashDialogWithCashNeeded(getContext(), (int)(cost[0]-gc.userInfo.cash));
        } else {
            // At the threshold, only a gem purchase is allowed. Without a buyExtraFavorCost, the
            // player is told to breed instead, as in AnimalActionsView. Below the threshold, capacity is the limit.
            if (habitatCell.numberOfAnimals() >= attraction.breedingThreshold) {
                if (attraction.buyExtraFavorCost <= 0) {
                    DialogManager.instance().showDialog(getContext(), "dialogNeedToBreed");
                    return;
                } else {
                    buyingForGems = true;
                }
            } else if (habitatCell.numberOfAnimals() >= attraction.capacity) {
                MessageDialogView.getViewWithFailureMessage(getContext(), getResources().getString(R.string.cannot_add_more_animals)).show();
                return;
            }

            MarketActivity activity = (MarketActivity) AppBase.instance().currentActivity();
            AppBase.jumpToPage(activity.onClosePageName, activity.onCloseEnterAnimation, activity.onCloseExitAnimation, AppBase.menuSlideInSound);

            SelectionHelper.instance().cancelMarketReplay();//clicked buy not from replay
            Cursor.instance().setAttachedCell(null);
            ConfirmModel.instance().removeSuggestion();

            // A negative preparation stage and no construction are required before queuing. The
            // capacity test here also covers the gem path, which skipped the capacity check above.
            if (habitatCell.currentPreparationStage() < 0 && !habitatCell.isUnderConstruction()) {
                if (habitatCell.numberOfAnimals() >= attraction.capacity) {
                    CallCenter.getGameActivity().showInfoMessage(getResources().getString(R.string.attraction_animal_limit), 0, 3);
                }
                else {
                    // Passes "true" or "false" as the fourth argument, according to whether this
                    // is a gem purchase.
                    SelectionHelper.instance().addToQueueAction(16, habitatCell.getPoint(), item.id, buyingForGems ? "true" : "false");
                }
            } else {
                CallCenter.getGameActivity().showInfoMessage(getResources().getString(R.string.attraction_in_preparation), 0, 3);
            }

            // The camera moves to the habitat in all three outcomes, including when only an info
            // message was shown.
            DriveEngine.currentScene.focusCameraOnPoint(habitatCell.getCenter());
        }
    }

    /**
     * An item already in storage skips both price checks, but the attraction cap still applies.
     * For example, with 5 attractions and a cap of 5, the unblock-cap dialog opens instead of
     * selecting the item.
     */
    private void tryBuyingHabitat(Attraction attraction) {
        GameContext gc = GameContext.instance();
        if (!BoardManager.instance().hasStoredItemId(item.id)) {
            if (item.favorCost > gc.userInfo.favorAmount) {
                DialogManager.instance().showDialog(getContext(), "dialogInsufficientFP");
                return;
            } else if (item.cost > gc.userInfo.cash) {
                DialogManager.instance().showInsufficientCashDialog(getContext(), item.id);
                return;
            }
        }

        Board board = gc.board;
        int numAttractions = board.numberOfAttractions();
        int attractionCap = board.attractionCap();
        if (numAttractions < attractionCap) {
            MarketActivity activity = (MarketActivity)AppBase.instance().currentActivity();
            activity.itemSelected(item.id);
        } else {
            UnblockCapDialogView dialog = new UnblockCapDialogView(getContext());
            dialog.show();
        }
    }

    /**
     * Enables the button only for categories the tutorial allows, overriding the enabled state set
     * by setup.
     */
    public void adaptButtonEnabledState() {
        TutorialParser helper = TutorialParser.instance();
        itemButton.setEnabled(helper.categoryAllowed(item.id));
    }
}
