/*
 * Builds message dialogs. The int-based getView fills a header image, an optional title, the
 * message and an optional action button, and the other factories all feed into it. The failure and
 * success factories use a fixed header with no title or button, and the String factory first turns
 * file names into drawable ids. Pressing the action button dismisses the dialog and hands the
 * stored buttonAction to DialogManager.handleAction.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.utilities.DialogManager;

/**
 * A message under a header image, with an okay button and optionally an action button.
 */
public class MessageDialogView extends DialogView {
	protected String buttonAction;

	public MessageDialogView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.message_dialog_view, this, true);
		dismissOnClick(R.id.ok_button);
		findViewById(R.id.action_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
				DialogManager.instance().handleAction(getContext(), buttonAction);
			}
		});
	}

	public static MessageDialogView getViewWithFailureMessage(Context c, String message) {
		return getView(c, R.drawable.header_failure, message, null, 0, null);
	}

	public static MessageDialogView getViewWithSuccessMessage(Context c, String message) {
		return getView(c, R.drawable.header_success, message, null, 0, null);
	}

	/** Images given by file name, e.g. "header_failure.png". */
	public static MessageDialogView getView(Context c, String headerImage, String message, String title, String buttonImage, String buttonAction) {
		return getView(c, drawableId(c, headerImage), message, title, drawableId(c, buttonImage), buttonAction);
	}

	/** A buttonImageRes of 0 means no action button. */
	public static MessageDialogView getView(Context c, int headerImageRes, String message, String title, int buttonImageRes, String buttonAction) {
		MessageDialogView view = new MessageDialogView(c);
		((ImageView) view.findViewById(R.id.dialog_image_view)).setImageResource(headerImageRes);
		TextView titleLabel = view.findViewById(R.id.title);
		titleLabel.setText(title);
		// A null title hides the label as GONE, so it takes no space.
		titleLabel.setVisibility((title == null) ? GONE : VISIBLE);
		((TextView) view.findViewById(R.id.message_label)).setText(message);
		ImageButton actionButton = view.findViewById(R.id.action_button);
		actionButton.setImageResource(buttonImageRes);
		// GONE rather than INVISIBLE, so a dialog without an action leaves no gap where the button
		// would be.
		actionButton.setVisibility((buttonImageRes == 0) ? GONE : VISIBLE);
		view.buttonAction = buttonAction;
		return view;
	}

	private static int drawableId(Context c, String fileName) {
		// Removes every ".png" from the name, so "header_failure.png" becomes "header_failure",
		// then looks that name up among this package's drawables. getIdentifier returns 0 for an
		// unknown name, and a 0 button image hides the action button.
		return c.getResources().getIdentifier(fileName.replace(".png", ""), "drawable", c.getPackageName());
	}
}
