/*
 * Picks the confirmation texture file name for a board interaction mode. `textureForMode` maps a
 * mode number to a file name and falls back to "empty" for mode 0 and any number it does not list.
 * Some modes also depend on the attached item's category or on the stored-item count.
 */
package com.belratix.app.view;

import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.view.ConfirmDriveStarBase;

public class ConfirmDriveStar extends ConfirmDriveStarBase
{
	public ConfirmDriveStar(DriveModel model_)
	{
		super(model_);
	}
	
	/**
	 * Builds a new array on each call, so callers can change the result without side effects.
	 */
	public static String[] getListOfConfirmTextures()
	{
		return new String[] {
			"confirmActionClear.s8i",
			"confirmModePlow.s8i",
			"confirmModeHarvest.s8i",
			"confirmActionMarket.s8i",
			"confirmActionDelete.s8i",
			"confirmModePlant.s8i",
			"confirmActionPlaceDecoration.s8i",
			"confirmActionBuyAnimal.s8i",
			"confirmModeWater.s8i",
			"confirmActionMarket.s8i",
			"confirmActionPrepare.s8i"
		};
	}

	public String textureForMode(int mode)
	{
		String texture = "empty";

		switch(mode) {
		case 0: // ModeNone
			break;
		case 2: // ModePlant
			texture = "confirmModePlant.s8i";
			break;
		case 3: // ModeHarvest
			texture = "confirmModeHarvest.s8i";
			break;
		case 4: // ModePlow
			texture = "confirmModePlow.s8i";
			break;
		// Store mode shows the plant texture unless the cursor has a cell attached and the stored
		// count for that cell's unrotated item id is above 0. In that case it shows the
		// place-decoration texture.
		case 6: { // ModeStore
			Cell cursorCell = Cursor.instance().getAttachedCell();
			texture = "confirmModePlant.s8i";
			if (cursorCell != null) {
				UserItem userItem = GameContext.instance().storedItems().get(String.valueOf(cursorCell.getItem().getUnrotatedItemId()));
				if (userItem != null && userItem.count > 0) {
					texture = "confirmActionPlaceDecoration.s8i";
				}
			}
			break; }
		case 7:
			// Crop items get the clear texture and all other categories get the plow texture.
			texture = (getAttachedCategory() == Item.ITEM_CATEGORY_CROP) ? "confirmActionClear.s8i" : "confirmModePlow.s8i";
			break;
		case 8: // ModeDelete
			texture = "confirmActionDelete.s8i";
			break;
		case 9: // ModeDecoration
			texture = "confirmActionPlaceDecoration.s8i";
			break;
		case 12: // ModeWater
			texture = "confirmModeWater.s8i";
			break;
		case 16: // ModeFeed
			texture = "confirmModeFeed.s8i";
			break;

		case 1:
		case 14:
			// Modes 1 and 14 share this choice: crops get the shop texture, everything else gets
			// the buy-animal texture.
			texture = (getAttachedCategory() == Item.ITEM_CATEGORY_CROP) ? "confirmActionshop.s8i" : "confirmActionBuyAnimal.s8i";
			break;
		case 5:
			texture = "confirmActionBuyAnimal.s8i";
			break;
		}
		return texture;
	}
}
