package com.belratix.dolphin.utilities;

import android.content.Context;

import com.belratix.app.R;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.StringUtil;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.MessageDialogView;

/**
 * Shows the named dialogs of the login reply, server results and the insufficient-cash message,
 * and runs dialog button actions.
 */
public class DialogManager {
	private static DialogManager instance;

	public static DialogManager instance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/** A dialog from the login reply's "dialogs", by name. */
	public void showDialog(Context c, String dialogName) {
		StormHashMap dialog = GameContext.instance().dialogs.getDictionary(dialogName);
		MessageDialogView.getView(c, R.drawable.header_failure, dialog.getString("message"), dialog.getString("title"), 0, null).show();
	}

	/** A server result's message; a result without one shows nothing. */
	public void showDialog(Context c, StormHashMap result) {
		String message = result.getString("message");
		if (message != null) {
			int header = result.getBoolean("success") ? R.drawable.header_success : R.drawable.header_failure;
			MessageDialogView.getView(c, header, message, null, 0, null).show();
		}
	}

	public void showInsufficientCashDialogWithCashNeeded(Context c, int cashNeeded) {
		MessageDialogView.getViewWithFailureMessage(c, String.format("You need %s more coins.", StringUtil.stringWithAmount(cashNeeded))).show();
	}

	public void showInsufficientCashDialog(Context c, int itemId) {
		MessageDialogView.getViewWithFailureMessage(c, String.format("You don't have enough coins for %s.", Item.loadById(itemId).name)).show();
	}

	/** Runs a button action, "showMarket:C[,S]": opens the market on category C, subcategory S. */
	public void handleAction(Context c, String action) {
		String[] args = action.substring("showMarket:".length()).split(",");
		CallCenter.set("MarketActivity", "currentCategory", Integer.parseInt(args[0]));
		CallCenter.set("MarketActivity", "currentSubcategory", (args.length > 1) ? Integer.parseInt(args[1]) : 0);
		c.startActivity(CallCenter.getActivityIntent(c, "MarketActivity"));
	}
}
