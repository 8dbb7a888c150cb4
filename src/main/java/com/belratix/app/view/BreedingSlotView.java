/*
 * Shows one breeding slot as a tappable tile and decides what a tap on it does. `setup` stores the
 * slot number that every later lookup depends on. `refresh` finds the user attraction stored under
 * that number's string form and picks one of six looks: in progress, expired, ready, locked,
 * purchasable extra, or empty. `breedingButtonTapped` makes the same slot-versus-allowed
 * comparison to choose between unlocking, starting a breeding, queuing a collect action, or
 * opening the actions overlay. `unlockSlot` spends favor, records a change event and asks the
 * current activity to refresh.
 */
package com.belratix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.activity.BreedingActivity;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.app.model.UserAttraction;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.Refreshable;
import com.belratix.base.view.S8ImageView;
import com.belratix.base.view.Setupable;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.S8Activity;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.utilities.DialogManager;
import com.belratix.dolphin.utilities.ImageUtilExtensions;

public class BreedingSlotView extends FrameLayout implements Refreshable, Setupable {
	/**
	 * Slot number, set through `setup`; its decimal string is the key into `userAttractions()` and
	 * it is compared against `breedingSlotsAllowedAtCurrentLevel()`.
	 */
	protected int slot;
	protected ImageButton slotButton;
	protected TextView animalLabel;
	protected TextView descriptionLabel;
	protected View gemCostView;
	protected TextView gemCostLabel;
	protected S8ImageView animalThumbnail;

	public final static int VIEW_WIDTH = 132;
	public final static int VIEW_HEIGHT = 118;

	public BreedingSlotView(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater)context.getSystemService( android.content.Context.LAYOUT_INFLATER_SERVICE );
		// Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
		// so the `findViewById` calls below can find them.
		li.inflate(R.layout.breeding_slot_view, this, true);
		
		slotButton = findViewById(R.id.slot_button);
		slotButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				breedingButtonTapped();
			}
		});
		
		animalLabel = findViewById(R.id.animal_label);
		descriptionLabel = findViewById(R.id.description_label);
		
		gemCostView = findViewById(R.id.gem_cost_view);
		gemCostLabel = findViewById(R.id.gem_cost_label);
		
		animalThumbnail = findViewById(R.id.animal_thumbnail);
	}

	@Override
	public void setup(Object integerObj) {
		// Must run before `refresh` or a tap, because `slot` is still 0 until then; a null or
		// non-Integer argument throws while unboxing or casting.
		slot = (Integer)integerObj;
	}

	public void refresh() {
		GameContext gcontext = GameContext.instance();
		UserAttraction breedingInfo = (UserAttraction)gcontext.userAttractions().get(String.valueOf(slot));

		// Every visibility, colour and enabled flag is reset first because a tile may be refreshed
		// after a different state, such as a disabled locked slot, and the branches below only set
		// what differs.
		slotButton.setEnabled(true);
		gemCostView.setVisibility(View.INVISIBLE);
		animalThumbnail.setVisibility(View.INVISIBLE);
		descriptionLabel.setVisibility(View.VISIBLE);
		animalLabel.setVisibility(View.VISIBLE);
		
		descriptionLabel.setTextColor(Color.argb(255, 45, 45, 45));
		animalLabel.setTextColor(Color.BLACK);
		
		// A missing record or an `itemId` of 0 or less counts as an unused slot.
		if (breedingInfo != null && breedingInfo.itemId > 0) {
			Item animal = Item.loadById(breedingInfo.itemId);
			animalLabel.setText(animal.name);
			
			// The in-progress image is the default and is overwritten by the expired or ready
			// image just below.
			slotButton.setImageResource(R.drawable.thumbnail_breeding_progress);
			
			descriptionLabel.setText(breedingInfo.description());
			
			// Expiry is tested before readiness, so an expired entry never shows the ready image
			// or thumbnail.
			if (breedingInfo.hasExpired()) {
				slotButton.setImageResource(R.drawable.thumbnail_breeding_expired);
				animalLabel.setTextColor(Color.RED);
			} else if (breedingInfo.readyToCollect()) { // ready to collect from
				slotButton.setImageResource(R.drawable.thumbnail_breeding_ready);
				animalThumbnail.setVisibility(View.VISIBLE);
				
				animalLabel.setVisibility(View.INVISIBLE);
				
				animalThumbnail.setImageUrl(ImageUtilExtensions.itemThumbnailImageUrlWithFileName(Item.loadById(breedingInfo.itemId).imagePath));
			}
		} else { // no breeding here
			
			int nextUnlockLevel = BreedingActivity.nextUnlockLevel();
			
			// Only the first slot past the allowed count shows as locked, and only while a further
			// unlock level exists. Example: 3 allowed and next unlock level 12 makes slot 4 a
			// disabled tile reading "Unlocks at level 12", while slot 5 and above show the gem
			// cost. If the next level is 0, slot 4 also shows the gem cost.
			if (nextUnlockLevel > 0 && slot == BreedingActivity.breedingSlotsAllowedAtCurrentLevel() + 1) {
				slotButton.setEnabled(false);

				animalLabel.setText("Locked");
				slotButton.setImageResource(R.drawable.thumbnail_breeding_locked);
				
				descriptionLabel.setTextColor(Color.WHITE);
				animalLabel.setTextColor(Color.WHITE);
				
				descriptionLabel.setText(String.format("Unlocks at level %d", nextUnlockLevel));
			} else if (BreedingActivity.breedingSlotsAllowedAtCurrentLevel() < slot) {
				animalLabel.setText("");
				slotButton.setImageResource(R.drawable.thumbnail_breeding_extra);
				
				gemCostLabel.setText(String.valueOf(gcontext.appConstants.breedingUnlockCost()));
				gemCostView.setVisibility(View.VISIBLE);
				
				descriptionLabel.setVisibility(View.INVISIBLE);
			} else {
				animalLabel.setText("Tap to Breed");
				slotButton.setImageResource(R.drawable.thumbnail_breeding_empty);
				
				descriptionLabel.setText("");
			}
		}
	}

	public void breedingButtonTapped() {
		AppBase.instance().playTapSound();
		
		// Any slot past the allowed count goes to `unlockSlot`. The locked tile never reaches this
		// point because its button was disabled in `refresh`.
		if (slot > BreedingActivity.breedingSlotsAllowedAtCurrentLevel()) {
			unlockSlot();
		} else {
			GameContext gcontext = GameContext.instance();
			UserAttraction breedingInfo = (UserAttraction)gcontext.userAttractions().get(String.valueOf(slot));
		
			// Unused slots open the animal picker. A filled slot that is ready gets a collect
			// action; one that is not ready (in progress or expired) gets the actions overlay.
			if (breedingInfo == null || breedingInfo.itemId == 0) {
				startBreeding();
			} else {
				if (breedingInfo.readyToCollect()) {
					Cell cell = BoardManager.instance().canCollectAnimal(slot);
					// 17: collect-animal action
					if (BoardManager.instance().canAffordAction(17) && cell != null) {
						SelectionHelper.instance().addToQueueAction(17, cell.getPoint(), cell.itemId, String.valueOf(breedingInfo.slot));
	
						DriveEngine.currentScene.focusCameraOnPoint(cell.getCenter());
	
						// The breeding screen is closed so the board, now centred on the cell, is
						// visible.
						S8Activity currentActivity = AppBase.instance().currentActivity();
						if (currentActivity instanceof BreedingActivity) {
							((BreedingActivity)currentActivity).dismissed(null);
						}
					}
				} else {
					BreedingActionsView bav = new BreedingActionsView(this.getContext(), breedingInfo);
					ViewUtil.showOverlay(bav);
				}
			}
		}
	}

	public void startBreeding() {
		// These values are handed to the picker page before the jump; `onBackPageName` sends the
		// back action to the breeding page.
		CallCenter.set("ChooseAnimalActivity", "currentCategory", Item.ITEM_CATEGORY_ANIMAL);
		CallCenter.set("ChooseAnimalActivity", "slotSelected", slot);
		CallCenter.set("ChooseAnimalActivity", "onBackPageName", "BreedingActivity");

		AppBase.jumpToPage("ChooseAnimalActivity",
				R.anim.flip_show, R.anim.flip_hide,
				AppBase.menuFlipOverSound);
	}

	public void unlockSlot() {
		GameContext gcontext = GameContext.instance();
		int cost = gcontext.appConstants.breedingUnlockCost();
		// A balance equal to the cost is enough and leaves favor at 0.
		if (cost > gcontext.userInfo.favorAmount) {
			DialogManager.instance().showDialog(this.getContext(), "dialogInsufficientFP");
		} else {
			// The change event carries the current game time and is added before the local
			// counters change.
			ChangeEvent.UnlockSlot event = new ChangeEvent.UnlockSlot();
			event.time = gcontext.now();
			gcontext.addChangeEvent(event);

			gcontext.userInfo.slotsUnlocked++;
			gcontext.userInfo.favorAmount -= cost;

			S8Activity currentActivity = AppBase.instance().currentActivity();
			if(currentActivity instanceof Refreshable) {
				// Triggers a redraw of the current activity, whose slot tiles then reflect the
				// changed counters.
				currentActivity.refresh();
			}
		}
	}
}
