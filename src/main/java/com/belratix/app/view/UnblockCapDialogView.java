/*
 * A dialog that steers the player toward service buildings: the no button dismisses it and the
 * build button opens the market on the service building category. goToServiceBuildings reuses the
 * hosting MarketActivity when there is one, and otherwise stores category and subcategory through
 * CallCenter before jumping to the market page. Both paths dismiss the dialog.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.belratix.app.R;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.activity.StorageActivity;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.AppBase;

public class UnblockCapDialogView extends DialogView {
    //
    // VIEW ITEMS
    //
    protected ImageButton noButton;
    protected ImageButton yesButton;

    public UnblockCapDialogView(Context context) {
        super(context);

        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.unblock_cap_dialog_view, this, true);

        noButton = findViewById(R.id.no_thanks_button);
        noButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { dismiss(); }
        });

        yesButton = findViewById(R.id.build_button);
        yesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { goToServiceBuildings(); }
        });
    }

    //
    // HELPERS
    //
    public void goToServiceBuildings() {
        // A StorageActivity host is excluded even if it is a MarketActivity, so it takes the
        // page-jump path.
        if (getContext() instanceof MarketActivity && !(getContext() instanceof StorageActivity)) {
            MarketActivity market = (MarketActivity) getContext();
            // The page is reset before the refresh so the new category opens at its first page.
            market.currentPage = 0;
            market.refreshForCategory(Item.ITEM_CATEGORY_SERVICE_BUILDING, 0);
        }
        else {
            // The values are stored before the jump so the market page can read them when it
            // opens.
            CallCenter.set("MarketActivity", "currentCategory", Item.ITEM_CATEGORY_SERVICE_BUILDING);
            CallCenter.set("MarketActivity", "currentSubcategory", 0);
            AppBase.jumpToPage("MarketActivity", R.anim.slide_up, R.anim.slide_down, AppBase.menuSlideOutSound);
        }
        dismiss();
    }
}
