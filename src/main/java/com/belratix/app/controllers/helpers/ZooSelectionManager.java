/*
 * Routes board selections to a handler and carries out a chosen board action. performAction
 * snapshots the player's cash, experience, favor, karma and food and checks the action with
 * ActionTransitions. It then switches on the action code to call BoardManager, working out each
 * gain as the current value minus the snapshot and showing it as an animated label at the target
 * point. Some branches also set GameController's selected cell, update ConfirmModel's suggestion,
 * or prune the ActionQueue when energy runs short. The views of the associated and target cells
 * are refreshed at the end.
 */
package com.belratix.app.controllers.helpers;

import com.belratix.app.R;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.activity.MarketActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.ScreenShotActivity;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionManagerDelegate;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.utilities.DialogManager;
import com.belratix.dolphin.view.MessageDialogView;

import java.util.ArrayList;

/**
 * Used as a lazily created singleton through instance(); it keeps no fields besides that instance.
 */
public class ZooSelectionManager implements SelectionManagerDelegate
{
	private static ZooSelectionManager instance = null;
	/**
	 * Creates the object on the first call; every later call returns that same object.
	 */
	public static ZooSelectionManager instance()
	{
		if (instance == null)
		{
			instance = new ZooSelectionManager();
		}
		return instance;
	}

	/**
	 * Returns null while the current activity is a ScreenShotActivity. Otherwise it returns the
	 * foreign-board handler when GameContext reports the current board as foreign, and the normal
	 * handler if not.
	 */
	public SelectionHandlerDelegate selectionHandler()
	{
        return (AppBase.instance().currentActivity() instanceof ScreenShotActivity) ? null : GameContext.instance().isCurrentBoardForeign() ?
                ZooForeignSelectionHandler.instance() : ZooSelectionHandler.instance();
	}

	/**
	 * Maps the wrapper's action code to a sound name; codes with no case play nothing.
	 */
	public void playActionSound(ActionWrapper wrapper)
	{
		// sound effects played when an action is selected
		switch (wrapper.action)
		{
			case 2:
				AppBase.instance().playSound("plant_crop");
				break;

			case 7:
				// Item.loadById may return null, and a null item falls through to
				// plant_decoration.
				Item item = Item.loadById(wrapper.itemId);
				if (item != null && item.preparationStages != null && item.preparationStages.size() > 0)
				{
					AppBase.instance().playSound("construction");	// building gets selected
				}
				else if (item != null && item.category == Item.ITEM_CATEGORY_CROP && item.subcategory == Item.ITEM_SUBCATEGORY_FARM_LAND)
				{
					AppBase.instance().playSound("plow_land");			// field gets selected
				}
				else
				{
					AppBase.instance().playSound("plant_decoration");	// decoration gets selected
				}
				break;

			case 5:
				AppBase.instance().playSound("plant_crop");
				break;

			case 6:
				AppBase.instance().playSound("construction");
				break;

			case 8:
				AppBase.instance().playSound("plow_land");
				break;

			case 11:
				AppBase.instance().playSound("fertilize_crop");
				break;

			case 12:
				AppBase.instance().playSound("camera_snap");
				break;

			case 15:
				AppBase.instance().playSound("eat2");
				break;
		}
	}

	/**
	 * Drops queued actions for each of the three energy-checked codes whose requirement is higher
	 * than the player's current energy. For example, with 4 energy, a code that needs 5 is removed
	 * from the queue, while codes that need 4 or less stay.
	 */
	private void removeEnergyConsumingActionsFromActionQueue()
	{
		ActionQueue queue = ActionQueue.instance();
		int userEnergy = PlayerData.instance().energy();

		if (BoardManager.energyRequiredForAction(3) > userEnergy)
		{
			queue.removeActions(3);
		}

		if (BoardManager.energyRequiredForAction(17) > userEnergy)
		{
			queue.removeActions(17);
		}

		if (BoardManager.energyRequiredForAction(6) > userEnergy)
		{
			queue.removeActions(6);
		}

	}

	/**********************************************************************
	 *				Action execution
	 **********************************************************************/

	public void performAction(ActionWrapper wrapper)
	{
		Vertex targetPoint = wrapper.getTargetPoint();
		Cell targetCell = ActionTransitions.getTargetCellForWrapper(wrapper);
		Cell associatedCell = null;
		BoardManager boardManager = BoardManager.instance();
		ConfirmModel confirmModel = ConfirmModel.instance();
		GameActivity gameActivity = CallCenter.getGameActivity();
		GameContext gameContext = GameContext.instance();
		GameController gameController = GameController.instance();
		UserInfo userInfo = gameContext.userInfo;
		// Snapshot taken before any board change; a branch reports a gain as the current value
		// minus this, so cash of 500 before and 550 after shows +50.
		long startingMoney = userInfo.cash;
		int startingExperience = userInfo.displayExperience;
		long startingFavor = userInfo.favorAmount;
		int startingKarma = userInfo.karmaAmount;
		int startingFood = userInfo.food;

		// An invalid action skips the switch and the tutorial update, but the cell views below are
		// still refreshed.
		if (ActionTransitions.isValidAction(wrapper))
		{
			int performedAction = wrapper.action;
			Item item = Item.loadById(wrapper.itemId);
			// Taken from the action's requirement rather than measured, and negated so it shows as
			// spent: a requirement of 1 gives -1.
			int energyChange = -BoardManager.energyRequiredForAction(performedAction);

			boolean isDoable;

			/**********************************************************************
			*					Actual code which does the action
			**********************************************************************/
			switch (performedAction)
			{
				case 2:
				case 7:
                    // Updates the existing cell when there is one and the update succeeds;
                    // otherwise it adds a new cell at the target point, and only a newly added
                    // cell goes through the checks below.
                    if (targetCell != null && boardManager.updateCell(targetCell, wrapper.itemId))
                    {
                        associatedCell = targetCell;
                    }
                    else
                    {
                        associatedCell= boardManager.addCell(targetPoint, wrapper.itemId);

                        if(associatedCell!=null)
                        {
                            // If the factory limit is reached after this placement, edit mode is
                            // left and the limit message is shown. Otherwise animals, items with
                            // preparation stages, and cells under construction set the current
                            // item id to 2 and leave edit mode.
                            if(item.isFactory() && BoardManager.instance().hasMaxFactories())
                            {
                                gameActivity.exitEditMode(null);
                                gameActivity.showInfoMessage(gameActivity.getString(R.string.s_factory_max_factories),0,2);
                            }
                            // leave edit mode to avoid accidental repeated placement
                            else if(item.isAnimal() || (item.preparationStages != null && item.preparationStages.size() > 0)|| associatedCell.isUnderConstruction())
                            {
                                gameActivity.setCurrentItemId(2);
                                gameActivity.exitEditMode(null);
                            }

                            // A cell still in preparation becomes the selected cell and is
                            // attached to ConfirmModel with suggested mode 5, the same pairing
                            // used after a partial preparation further down.
                            if(associatedCell.isInPreparation())
                            {
                                gameController.selectedCell = associatedCell;

                                // provide a handy suggestion to start construction, if possible
                                confirmModel.setAttachedCell(associatedCell);
                                confirmModel.setSuggestedMode(5);
                            }
                        }
                    }

					// value / icon resource id pairs for the animated label
					ArrayList<Long> rewardValues = new ArrayList<Long>();
					// Entries come in pairs of value then drawable id, so the list length stays
					// even.
					rewardValues.add(userInfo.cash - startingMoney);
					rewardValues.add((long) R.drawable.coins_small);

					rewardValues.add(userInfo.favorAmount - startingFavor);
					rewardValues.add((long) R.drawable.gem_small);

					rewardValues.add((long) (userInfo.displayExperience - startingExperience));
					rewardValues.add((long) R.drawable.exp_small);

					rewardValues.add((long) energyChange);
					rewardValues.add((long) R.drawable.energy_small);

					// Mastery points appear only for code 2, once the level reaches the configured
					// minimum and the item has mastery; the amount is the configured constant, not
					// a measured change.
					if (performedAction == 2 && userInfo.getLevel() >= gameContext.appConstants.minimumLevelForItemMastery && item.hasItemMastery())
					{
						rewardValues.add((long) gameContext.appConstants.masteryPointsForPlantingItem);
						rewardValues.add((long) R.drawable.mastery_small);
					}

					gameActivity.showAnimatedLabel(rewardValues, targetPoint);

					// The market tabs are shown again only while a market tab is visible.
					if (gameActivity.marketTabVisible())
					{
						gameActivity.showAllMarketTabs();
					}
				break;

				case 3:
					{
						// The food-cap check applies only to cells that can be harvested or
						// contract-harvested, and it counts food from both the primary and the
						// secondary item.
						if (targetCell.canHarvest() || targetCell.canHarvestContract())
						{
							int foodToStore = targetCell.getItem().food + targetCell.getSecondaryItem().food;
							// The food cap is checked before harvesting. For example, with food
							// 90, 20 food to store and a cap of 100, the dialog is shown and
							// nothing is harvested. The return also skips the tutorial update and
							// the view refresh.
							if (foodToStore > 0 && gameContext.userInfo.food + foodToStore > gameContext.appConstants.foodCap)
							{
								DialogManager.instance().showDialog(gameActivity, "dialogReachedFoodCap");
								return;
							}
						}
						int harvestItemId;
						boolean isHarvestSuccessful;
						// A factory whose contract can be harvested goes through its secondary
						// item, and that item id drives the animation; any other cell harvests its
						// own item.
						if ((targetCell.getItem().isFactory()) && (targetCell.canHarvestContract()))
						{
							harvestItemId = targetCell.secondaryItemId;
							isHarvestSuccessful = boardManager.harvestContractCell(targetCell);
						}
						else
						{
							harvestItemId = targetCell.itemId;
							isHarvestSuccessful = boardManager.harvestCell(targetCell);
						}

						if (isHarvestSuccessful)
						{
							// Clears the selection, then builds the label from the cash and
							// experience gained plus level and mastery data. The cell is then
							// looked up again from the wrapper, so the refresh below uses the cell
							// as it now stands.
							gameController.selectedCell = null;
							ArrayList<Long> animationValues = BoardManager.setupHarvestAnimationDataWithItemId
									(
											harvestItemId,
											(userInfo.cash - startingMoney),
											(userInfo.displayExperience - startingExperience),
											(userInfo.getLevel()),
											gameContext.appConstants.masteryPointsForHarvestingItem
									);
							gameActivity.showAnimatedLabel(animationValues, targetPoint);
							associatedCell = ActionTransitions.getTargetCellForWrapper(wrapper);
							if (targetCell.getItem().isFactory())
							{
								AppBase.instance().playSound("harvest_crop");// building pops
							}
							else
							{
								AppBase.instance().playSound("cash");// crops collected
							}
						}
						else if (PlayerData.instance().energy() < BoardManager.energyRequiredForAction(wrapper.action))
						{
							removeEnergyConsumingActionsFromActionQueue();
						}
					}
					break;

				case 5:
					{
						if (targetCell != null)
						{
							// If the item cannot be bought, every queued action with this code is
							// removed from the queue.
							if (MarketActivity.checkIfUserCanBuyItem(item, 1,true,gameActivity))
							{
								if (boardManager.startContractCell(targetCell, item.id))
								{
									associatedCell = targetCell;
									gameController.selectedCell = null;
									ArrayList<Long> animationValues = new ArrayList<Long>();
									// The cost comes from the item's price rather than the cash
									// snapshot, so a cost of 30 shows -30.
									animationValues.add((long) -item.cost);
									animationValues.add((long) R.drawable.coins_small);
									animationValues.add((long) energyChange);
									animationValues.add((long) R.drawable.energy_small);

									int playerLevel = userInfo.getLevel();
									if (playerLevel >= gameContext.appConstants.minimumLevelForItemMastery && item.hasItemMastery())
									{
										animationValues.add((long) gameContext.appConstants.masteryPointsForPlantingItem);
										animationValues.add((long) R.drawable.mastery_small);
									}
									gameActivity.showAnimatedLabel(animationValues, targetPoint);
								}
							}
							else
							{
								ActionQueue.instance().removeActions(5);
							}
						}
					}
				break;

				case 6:
					if (targetCell != null )
					{
						if (boardManager.prepareCell(targetCell))
						{
							// A stage below zero after preparing is treated as finished
							// preparation.
							if (targetCell.currentPreparationStage() < 0)
							{
								// requirement met, remove event to prevent further prompting by user from mode selection
								confirmModel.removeSuggestion();
								gameActivity.setMode(0);
							}
							else
							{
								// prompt user to complete construction, exit edit mode to prevent mode-based manipulation
								gameActivity.exitEditMode(null);
								confirmModel.setAttachedCell(targetCell);
								confirmModel.setSuggestedMode(5);
								gameController.selectedCell = targetCell;
							}

							// Only the experience and energy positions carry deltas here; the rest
							// are passed as zero.
							gameActivity.showAnimatedLabel(0, 0, userInfo.displayExperience - startingExperience, 0, 0, energyChange, targetPoint);
							// The tutorial is told about the preparation only when prepareCell
							// succeeded.
							TutorialParser.instance().prepareCell(targetCell);
						}
						else if (PlayerData.instance().energy() < BoardManager.energyRequiredForAction(wrapper.action))
						{
							removeEnergyConsumingActionsFromActionQueue();
						}
					}
					break;

				case 8:
					{
						// if this target already has a contract cell we can clear it
						if (targetCell != null)
						{
							// isDoable is assigned on both paths, so it is always set before the
							// check below.
							isDoable = boardManager.clearContractCell(targetCell);
						}
						// if it doesn't we select it
						else
						{
							// With no cell at the point, a new cell with item id 2 is added there.
							if (boardManager.addCell(targetPoint, 2) != null) isDoable = true;
							else isDoable = false;
						}

						if (isDoable)
						{
							gameController.selectedCell = null;
							associatedCell = ActionTransitions.getTargetCellForWrapper(wrapper);

							gameActivity.showAnimatedLabel(userInfo.cash - startingMoney, 0, userInfo.displayExperience - startingExperience, 0, energyChange, targetPoint);
							AppBase.instance().playSound("stove_clean");	// field gets cleared
						}
					}
					break;

				case 11:
					if (targetCell != null)
					{
						// Read before fertilizeCell is called and shown negated in the label's
						// second position, so a cost of 5 shows -5.
						int fertilizeCost = targetCell.getFertilizeCost();
						isDoable = boardManager.fertilizeCell(targetCell);

						if (isDoable)
						{
							gameActivity.showAnimatedLabel(0, -fertilizeCost, 0, 0, 0, energyChange, targetPoint);
						}
					}
					break;

				case 12:
					if (targetCell != null )
					{
						isDoable = boardManager.waterCell(targetCell);
						if (isDoable)
						{
							// The fifth value is fixed at -1, while cash, experience and karma are
							// deltas from the snapshot.
							gameActivity.showAnimatedLabel(userInfo.cash - startingMoney, 0, userInfo.displayExperience - startingExperience,
														   userInfo.karmaAmount - startingKarma, -1, energyChange, targetPoint);
							gameActivity.updateWateringLabel();
							gameActivity.updateKarmaBar();
							gameController.selectedCell = null;
						}
					}
					break;

				case 15:
					{
						boolean animalWasFed = boardManager.feedAnimal(targetCell);

						if (animalWasFed)
						{
							// Food is measured against the snapshot, so an animal that consumes 10
							// food shows -10.
							int grainValue = userInfo.food - startingFood;
							ArrayList<Long> animationValues = new ArrayList<Long>();
							animationValues.add((long) grainValue);
							animationValues.add((long) R.drawable.food_small);
							animationValues.add((long) energyChange);
							animationValues.add((long) R.drawable.energy_small);
							gameActivity.showAnimatedLabel(animationValues, targetPoint);
						}
						else if (userInfo.food < targetCell.requiredFood())
						{
							String animalLabel;
							if (targetCell.numberOfAnimals() == 1)
							{
								animalLabel = targetCell.getItem().name ;
							}
							else
							{
								animalLabel = String.format("%d %s", targetCell.numberOfAnimals(), targetCell.getItem().namePlural);
							}
							String message = String.format(gameActivity.getResources().getString(R.string.need_grow_food), targetCell.requiredFood(), animalLabel);
							String action =String.format("showMarket:%d",Item.ITEM_CATEGORY_CROP);

							MessageDialogView dialog = MessageDialogView.getView(gameActivity,"header_failure.png",message,null,"dialog_button_plant_crops.png",action);
							dialog.show();

							gameActivity.setMode(0);
						}

						// The suggestion is cleared whether or not feeding succeeded.
						confirmModel.removeSuggestion();
					}
					break;

				case 10:
					// The sound plays only when unstoring returned a cell.
					associatedCell = boardManager.unstoreAtPoint(targetPoint, wrapper.itemId);
					if (associatedCell != null)
					{
						AppBase.instance().playSound("plant_decoration");
					}
					break;

				case 16:
					{
						// wrapper.info carries the flag as text; Boolean.valueOf gives true only
						// for "true" in any case, and false for anything else, including null.
						boolean usepurchaseFavors = Boolean.valueOf(wrapper.info);
						if (boardManager.buyAnimal(wrapper.itemId, usepurchaseFavors) != null)
						{
							ArrayList<Long> animationValues = new ArrayList<Long>();

							animationValues.add(userInfo.cash - startingMoney);
							animationValues.add((long) R.drawable.coins_small);

							animationValues.add((long) (userInfo.displayExperience - startingExperience));
							animationValues.add((long) R.drawable.exp_small);

							animationValues.add((long) energyChange);
							animationValues.add((long) R.drawable.energy_small);
							gameActivity.showAnimatedLabel(animationValues, targetPoint);
						}
					}
					break;

				case 17:
					{
						// Here wrapper.info holds the slot id, and Integer.valueOf throws
						// NumberFormatException for null or non-numeric text.
						int slotId = Integer.valueOf(wrapper.info);

						if (null != boardManager.collectAnimal(slotId))
						{
							ArrayList<Long> animationValues = new ArrayList<Long>();
							animationValues.add((long) (userInfo.displayExperience - startingExperience));
							animationValues.add((long) R.drawable.exp_small);
							animationValues.add((long) energyChange);
							animationValues.add((long) R.drawable.energy_small);
							gameActivity.showAnimatedLabel(animationValues, targetPoint);
						}
						else if (PlayerData.instance().energy() < BoardManager.energyRequiredForAction(wrapper.action))
						{
							removeEnergyConsumingActionsFromActionQueue();
						}
					}
					break;

				// Codes with no case make no change, leaving only the target cell to be refreshed.
				default:
					associatedCell = null;
					break;
			}
		/**********************************************************************
		*							Actual code ends
		**********************************************************************/

			// tutorial
			if (TutorialParser.instance().isUserInTutorial())
				TutorialParser.instance().updateTutorialUI();
		}

		// Runs for valid and invalid actions alike; when associatedCell is the target cell itself,
		// its view is refreshed twice.
		if (associatedCell != null && associatedCell.associatedView() != null)
		{
			associatedCell.associatedView().refresh();
		}

		if (targetCell != null && targetCell.associatedView() != null)
		{
			targetCell.associatedView().refresh();
		}
	}
}
