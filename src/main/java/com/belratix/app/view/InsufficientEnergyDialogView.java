/*
 * Builds the dialog shown when the player lacks energy, offering to buy the energy refill item
 * and, when any stored item is food, to open the storage page instead. The constructor inflates
 * the layout, wires the three buttons, scans the stored items in GameContext to pick between the
 * single-button and two-button panels, and writes the refill item's price into whichever cost
 * labels exist. The same appConstants.energyPurchaseItemId supplies both the displayed price and
 * the item bought in acceptRefillButtonClicked. The buy and storage actions end with dismiss,
 * while close hides the overlay through ViewUtil.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.model.Item;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;

public class InsufficientEnergyDialogView extends DialogView {
    //
    // VIEW ITEMS
    //
    protected View singleButtonView;
    protected TextView costLabelInSingleButtonView;
    protected ImageButton acceptRefillButton;
    protected View twoButtonView;
    protected TextView costLabelInTwoButtonView;
    protected ImageButton backpackRefillButton;
    protected ImageButton closeButton;

    public static InsufficientEnergyDialogView view(Context context) {
        return new InsufficientEnergyDialogView(context);
    }

    public InsufficientEnergyDialogView(Context context) {
        super(context);

        // Inflating with attachToRoot true makes the layout's children children of this view, so
        // the findViewById calls below can find them straight away.
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.insufficient_energy_dialog_view, this, true);

        singleButtonView = findViewById(R.id.single_button_view);
        costLabelInSingleButtonView = findViewById(R.id.cost_label_in_single_button_view);

        acceptRefillButton = findViewById(R.id.accept_refill_button);
        // Each button handler forwards to a public method, so the same actions can also be called
        // directly.
        acceptRefillButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { acceptRefillButtonClicked(v); }
        });

        twoButtonView = findViewById(R.id.two_button_view);
        costLabelInTwoButtonView = findViewById(R.id.cost_label_in_two_button_view);

        backpackRefillButton = findViewById(R.id.backpack_refill_button);
        backpackRefillButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { backpackButtonClicked(v); }
        });

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { closeButtonClicked(v); }
        });

        //
        // Populate
        //
        boolean hasFoodInBackpack = false;
        // The scan stops at the first stored item whose id resolves to a food Item; ids that load
        // no Item are skipped rather than failing.
        GameContext gcontext = GameContext.instance();
        for (UserItem userItem : gcontext.storedItems().values()) {
            Item item = Item.loadById(userItem.itemId);
            if (item != null && item.isFood()) {
                hasFoodInBackpack = true;
                break;
            }
        }

        if (hasFoodInBackpack) {
            // Visibility is changed only when food is found; otherwise both panels keep the
            // visibility set in the layout. twoButtonView and its cost label are null-checked
            // because the layout may not provide them.
            singleButtonView.setVisibility(INVISIBLE);
            if (twoButtonView != null) twoButtonView.setVisibility(VISIBLE);
        }

        int itemId = gcontext.appConstants.energyPurchaseItemId;
        Item item = Item.loadById(itemId);
        if (null != item) {
            // A gem price takes precedence over a coin price, e.g. favorCost 5 and cost 200 shows
            // "5 Gems". When both are zero or the item does not load, the labels keep their layout
            // text.
            if (item.favorCost > 0) {
                String cost = String.format("%d Gems", item.favorCost);
                costLabelInSingleButtonView.setText(cost);
                if (costLabelInTwoButtonView != null) costLabelInTwoButtonView.setText(cost);
            }
            else if (item.cost > 0) {
                String cost = String.format("%d Coins", item.cost);
                costLabelInSingleButtonView.setText(cost);
                if (costLabelInTwoButtonView != null) costLabelInTwoButtonView.setText(cost);
            }
        }
    }

    //
    // ACTIONS
    //
    public void closeButtonClicked(View sender) {
        // Close hides the overlay through ViewUtil instead of calling dismiss like the other two
        // actions.
        ViewUtil.hideOverlay(this);
    }

    public void acceptRefillButtonClicked(View sender) {
        GameContext gcontext = GameContext.instance();

        // The purchase goes through MarketActivity's static buyItem with the same id whose price
        // was shown.
        MarketActivity.buyItem(gcontext.appConstants.energyPurchaseItemId);
        dismiss();
    }

    public void backpackButtonClicked(View sender) {
        // Opens the storage page by name with slide animations and the menu sound, then closes
        // this dialog.
        AppBase.jumpToPage("StorageActivity", R.anim.slide_out_from_right,
                R.anim.slide_down, AppBase.menuSlideOutSound);

        dismiss();
    }

}
