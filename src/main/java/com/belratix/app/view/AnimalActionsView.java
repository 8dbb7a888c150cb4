/*
 * Shows a dialog of actions for one animal habitat cell: buy one more animal, go to breeding, or
 * finish instantly by paying gems. The constructor reads the cell's attraction and animal count
 * once and asks AnimalItemView.costToBuyOneMoreAnimal for the price. It then sets the labels and
 * button states. buyAnimal repeats the price lookup against the player's current balances before
 * queuing the purchase. The buyingForGems flag is fixed in the constructor and reused by
 * buyAnimal, so it reflects the animal count when the dialog was built.
 */
package com.belratix.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Attraction;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.utilities.DialogManager;
import com.belratix.dolphin.view.MessageDialogView;

public class AnimalActionsView extends DialogView {
    protected ImageButton closeButton;
    protected TextView buyCostLabel;
    protected TextView breedLabel;
    protected TextView animalNameLabel;
    protected ImageButton buyButton;
    protected TextView buyMoreCostLabel;
    protected ImageButton breedButton;
    protected ImageView currencyTypeImage;
    protected View buyForGemsView;

    /**
     * True when the habitat already holds at least breedingThreshold animals and an extra animal
     * can still be bought for buyExtraFavorCost gems. This is the same test that makes
     * costToBuyOneMoreAnimal switch to a gem-only price.
     */
    private boolean buyingForGems;

    public Cell habitatCell;

    public AnimalActionsView(Context context, Cell cell) {
        super(context);

        habitatCell = cell;
        String animalName = cell.getItem().name;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.animal_actions_view, this, true);

        closeButton = this.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        buyCostLabel = findViewById(R.id.buy_cost_label);
        buyForGemsView = findViewById(R.id.buy_for_gems_view);
        animalNameLabel = findViewById(R.id.animal_name_label);
        breedLabel = findViewById(R.id.breed_label);

        buyButton = findViewById(R.id.buy_button);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                buyAnimal();
            }
        });

        buyMoreCostLabel = findViewById(R.id.buy_more_cost_label);
        currencyTypeImage = findViewById(R.id.currency_type_image);

        breedButton = findViewById(R.id.breed_button);
        breedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                breedAnimal();
            }
        });

        animalNameLabel.setText(animalName);

        float labelWidth = 160.0f;
        int textSize = 18;
        float displayScaleFactor = getResources().getDisplayMetrics().density;

        // Shrink the font until the name fits the label
        Paint p = new Paint();
        // Starts at size 18 and drops one step at a time while the measured width, scaled by
        // screen density, exceeds 160. For example, at density 2 a name measuring 90 at size 18
        // gives 180, so size 17 is tried next. The size never falls below 4, so a very long name
        // stops at 4 even if it still overflows.
        do {
            p.setTextSize(textSize);

            float textWidth = p.measureText(animalName) * displayScaleFactor;
            if (textWidth > labelWidth && textSize > 4) {
                textSize--;
            } else {
                break;
            }
        } while (true);

        animalNameLabel.setTextSize(textSize);

        breedLabel.setText("Breed more");

        buyMoreCostLabel.setText("for");

        Attraction att = cell.getItem().attraction;
        int nAnimals = cell.numberOfAnimals();
        int[] cost = new int[2];

        AnimalItemView.costToBuyOneMoreAnimal(cell.itemId, cost);

        buyingForGems = nAnimals >= att.breedingThreshold && att.buyExtraFavorCost > 0;

        // Gems take precedence: when an attraction has both a coin and a gem cost, only the gem
        // amount is shown. When both slots are zero, the label and icon keep their layout
        // defaults.
        if (cost[1] > 0) {
            buyCostLabel.setText(String.format("%d", cost[1]));
            currencyTypeImage.setImageResource(R.drawable.gem_small);
        } else if (cost[0] > 0) {
            buyCostLabel.setText(String.format("%d", cost[0]));
            currencyTypeImage.setImageResource(R.drawable.coins_small);
        }

        if (nAnimals >= att.breedingThreshold && !buyingForGems) {
            // Only one allowed unless we're paying with Gems.
            buyButton.setEnabled(false);
            // ImageView's integer alpha runs from 0 to 255, so 127 dims the button to about half
            // opacity.
            buyButton.setAlpha(127);
        }

        // Breeding needs a pair, so with zero or one animal the breed button is disabled and the
        // label says why.
        if (nAnimals < 2) {
            breedLabel.setText("Requires 2 to breed");
            breedButton.setEnabled(false);
            breedButton.setAlpha(127);
        }
    }

    public static AnimalActionsView viewWithHabitatCell(Context context, Cell cell) {
        return new AnimalActionsView(context, cell);
    }

    /**
     * Rechecks the price against current balances in order: gems, then coins, then habitat
     * capacity. Only when all pass does it queue the purchase and close the dialog; on any failure
     * the dialog stays open. The coin dialog receives the shortfall, e.g. a price of 500 with 320
     * cash passes 180.
     */
    public void buyAnimal() {
        Attraction att = habitatCell.getItem().attraction;
        int[] cost = new int[2];

        AnimalItemView.costToBuyOneMoreAnimal(habitatCell.itemId, cost);

        GameContext gcontext = GameContext.instance();

        if (cost[1] > gcontext.userInfo.favorAmount) {
            DialogManager.instance().showDialog(getContext(), "dialogInsufficientFP");
        } else if (cost[0] > gcontext.userInfo.cash) {
            DialogManager.instance().showInsufficientCashDialogWithCashNeeded(getContext(), (int)(cost[0]-gcontext.userInfo.cash));
        } else if (habitatCell.numberOfAnimals() >= att.capacity) {
            MessageDialogView.getViewWithFailureMessage(getContext(), getResources().getString(R.string.cannot_add_more_animals)).show();
        } else {
            // The extra "true" argument is passed only for gem purchases, matching the flag set in
            // the constructor.
            if (buyingForGems) {
                SelectionHelper.instance().addToQueueAction(16, habitatCell.getPoint(), habitatCell.itemId, "true");
            } else {
                SelectionHelper.instance().addToQueueAction(16, habitatCell.getPoint(), habitatCell.itemId);
            }

            dismiss();
        }
    }

    public void breedAnimal() {
        AppBase.jumpToPage("BreedingActivity", R.anim.slide_up, R.anim.slide_down, AppBase.menuSlideOutSound);

        dismiss();
    }

    /**
     * Pays the cell's fertilize cost in gems. The dialog closes only when
     * BoardManager.fertilizeCell reports success, so a refused fertilize leaves it open.
     */
    public void completeInstantly() {
        GameContext gc = GameContext.instance();
        if (gc.userInfo.favorAmount < habitatCell.getFertilizeCost()) {
            DialogManager.instance().showDialog(getContext(), "dialogInsufficientFP");
        } else {
            if (BoardManager.instance().fertilizeCell(habitatCell)) {
                dismiss();
            }
        }
    }
}
