/*
 * A market tile that, on top of the base setup, adds an info button for constructable items and
 * hides the experience label for service buildings. setup lets the base class bind the object
 * first, then reads the inherited item field.
 */
package com.belratix.app.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.belratix.app.R;
import com.belratix.dolphin.view.MarketItemView;
import com.belratix.dolphin.view.MessageDialogView;

public class ZooMarketItemView extends MarketItemView {
    protected ImageButton constructableInfoButton;

    public final static float ITEM_WIDTH = 140;
    public final static float ITEM_HEIGHT = 185;
    
    public ZooMarketItemView(Context context) {
        super(context);
        this.constructableInfoButton = findViewById(R.id.constructable_info_button);
    }

    public void setup(Object object) {
        // Every setup call is logged at error level, including null objects.
        Log.e("Storm8", "MarketItemView.setup(" + ((object == null) ? "null" : object.toString()) + ").");

        super.setup(object);

        // When the base setup leaves item null, both controls keep their current state.
        if (null != item) {
            if (item.isConstructable()) {
                constructableInfoButton.setVisibility(View.VISIBLE);
                // A click listener is attached only for constructable items; the button is removed
                // from layout for other items.
                constructableInfoButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        constructableInfoButtonPressed();
                    }
                });
            }
            else {
                constructableInfoButton.setVisibility(View.GONE);
            }
		
            if (item.isServiceBuilding()) {
                experienceLabel.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    public void constructableInfoButtonPressed() {
        // The message resource is formatted with the item's name and shown in a dialog with the
        // success header.
        String message = getContext().getResources().getString(R.string.constructable_info_message, item.name);
        MessageDialogView.getView(getContext(), R.drawable.header_success, message, null, 0, null).show();
    }
}
