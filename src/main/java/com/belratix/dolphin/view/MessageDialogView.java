package com.belratix.dolphin.view;

import android.content.Context;
import com.belratix.base.view.DialogView;

public class MessageDialogView extends DialogView {
	public MessageDialogView(Context context) {
		super(context);
	}
	public static MessageDialogView getViewWithFailureMessage(Context c, String message) {
		return null;
	}
	public static MessageDialogView getViewWithSuccessMessage(Context c, String message) {
		return null;
	}
	public static MessageDialogView getView(Context c, String headerImage, String message, String title, String buttonImage, String buttonAction) {
		return null;
	}
	public static MessageDialogView getView(Context c, int headerImageRes, String message, String title, int buttonImageRes, String buttonAction) {
		return null;
	}
}
