package com.belratix.dolphin.utilities;

import android.content.Context;
import com.belratix.base.StormHashMap;

public class DialogManager {
	public static DialogManager instance() {
		return null;
	}
	public void showDialog(Context c, String dialogName) {
	}
	public void showDialog(Context c, StormHashMap result) {
	}
	public void showInsufficientCashDialogWithCashNeeded(Context c, int cashNeeded) {
	}
	public void showInsufficientCashDialog(Context c, int itemId) {
	}
	public void handleAction(Context c, String action) {
	}
}
