/*
 * Shows a dialog for one breeding slot, built from the breeding_actions_view layout with close,
 * finish and cancel buttons. The constructor fills in the fertilizer cost and a label that depends
 * on whether the breeding has expired. The finish button pays that cost in favor points through
 * BoardManager and refreshes the current page. The cancel button either clears an expired slot or
 * hands the slot to ChooseAnimalActivity. Both handlers read the UserAttraction passed to the
 * constructor.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Item;
import com.belratix.app.model.UserAttraction;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.DialogView;
import com.belratix.base.view.Refreshable;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.S8Activity;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.utilities.DialogManager;

public class BreedingActionsView extends DialogView {
	/**
	 * Supplies the slot, cost and expiry that both button handlers read.
	 */
	private UserAttraction breedingInfo;
	protected TextView fertilizeCostLabel;
	protected TextView completeLabel;
	protected ImageButton closeButton;
	protected Button finishBreedingButton;
	protected Button cancelBreedButton;
	
	public BreedingActionsView(Context context, UserAttraction ua) {
		super(context);
		this.breedingInfo = ua;
		
		// Create the UI represented by the breeding_actions_view layout
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.breeding_actions_view, this, true); 	    
	    
        this.fertilizeCostLabel = findViewById(R.id.fertilizer_cost_label);
        this.completeLabel = findViewById(R.id.complete_label);
	    this.closeButton = findViewById(R.id.close_button);
	    this.closeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	dismiss();
            }});
	    this.finishBreedingButton = findViewById(R.id.finish_breeding_button);
	    this.finishBreedingButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
	        	completeOrRestore(v);
            }});
	    this.cancelBreedButton = findViewById(R.id.cancel_breed_button);
	    this.cancelBreedButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
            	cancelBreeding(v);
            }});
	    
	    // show the fertilizer cost
	    int cost = ua.instantCompleteCost();
        // A cost of 0 or less leaves the label with its layout text.
        if (cost > 0) {
            this.fertilizeCostLabel.setText(String.valueOf(cost));
        }
        
        // compute the text of completeLabel
        if (ua.hasExpired()) {
            completeLabel.setText(String.format("Catch the %s", Item.loadById(ua.itemId).name));
        } else {
            completeLabel.setText("Finish breeding");
        }
	}
	
	/**
	 * Does nothing when the cost is not positive. When the cost exceeds the user's favorAmount, it
	 * shows the insufficient-points dialog and keeps this dialog open; a cost equal to favorAmount
	 * is accepted. Otherwise it fertilizes the slot, dismisses the dialog and refreshes the
	 * current activity if that activity is Refreshable.
	 */
	void completeOrRestore(View sender) {
	    int favoredPointCost = breedingInfo.instantCompleteCost();
        if (favoredPointCost > 0) {
            GameContext gcontext = GameContext.instance();
            if (favoredPointCost > gcontext.userInfo.favorAmount) {
                DialogManager.instance().showDialog(this.getContext(), "dialogInsufficientFP");
                return;
            } else {
                BoardManager.instance().fertilizeAnimal(breedingInfo.slot);
                dismiss();
            }
        } else {
            return;
        }

        S8Activity currentActivity = AppBase.instance().currentActivity();
        if (currentActivity instanceof Refreshable) {
            currentActivity.refresh();
        }
	}

	/**
	 * The dialog is dismissed in both branches.
	 */
	public void cancelBreeding(View sender) {
        if (breedingInfo.hasExpired()) {
            //breeding expired, clear the animal slot
            BoardManager.instance().clearAnimal(breedingInfo.slot);
        } else {
            // Category, slot and return page are stored under ChooseAnimalActivity before the jump
            // to that page.
            CallCenter.set("ChooseAnimalActivity", "currentCategory", Item.ITEM_CATEGORY_ANIMAL);
            CallCenter.set("ChooseAnimalActivity", "slotSelected", breedingInfo.slot);
    
            CallCenter.set("ChooseAnimalActivity", "onBackPageName", "BreedingActivity");
    
            AppBase.jumpToPage("ChooseAnimalActivity", R.anim.flip_show, R.anim.flip_hide, AppBase.menuFlipOverSound);
        }
        dismiss();
    }
}
