/*
 * Dialog that sends a new account name to the server. Pressing the keyboard's Done key or the okay
 * button both call `setAccountName`. That method hides the keyboard, shows the processing
 * indicator and sends the text. Its callback clears the indicator and passes the result to
 * `receiveSetAccountNameResponse`, which shows a message and, on success, refreshes the host
 * activity and closes the dialog. The close button dismisses without sending anything.
 */
package com.belratix.app.view;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.base.util.ViewUtil;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.activity.S8Activity;
import com.belratix.dolphin.utilities.DialogManager;

public class ChangeAccountNameDialogView extends DialogView {
	protected EditText nameField;
	protected Button okButton;
	
	protected View signUpView;
	protected View finishIntroButton;
	
	public ChangeAccountNameDialogView(Context context) {
		super(context);
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.change_account_name_dialog_view, this, true);
		
		nameField = findViewById(R.id.name_editor);
		
		// Editor padding is reduced only for one device model reported by `Build.MODEL`.
		if ("Kindle Fire".equals(Build.MODEL)) {
			// adjust the editor padding on this device
			nameField.setPadding(4, 1,  0, 2);
		}
		nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				
				// Only the Done action is consumed; returning false for other actions leaves them
				// to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
			    	setAccountName();
					handled = true;
			    }
				return handled;
			}
		});
		
		View closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		View okayButton = findViewById(R.id.okay_button);
		okayButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAccountName();
			}
		});
	}
	
	@Override
	public void refresh() {
		// Refreshing puts input focus on the name field.
		nameField.requestFocus();
	}
	
	public void setAccountName() {
		nameField.clearFocus();
		
		// hide keyboard
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed using this dialog's window token, with no flags.
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		
		ViewUtil.setProcessing(true);
		// The field text is sent exactly as typed; nothing here trims it or rejects an empty name.
		StormApi.instance().setAccountName(nameField.getText().toString(),
				new StormApiRequestDelegate() {
					public void apiCalledWithResult(StormHashMap callResult) {
						// The indicator is cleared before the result is handled, so it ends on
						// failure as well as on success.
						ViewUtil.setProcessing(false);
						receiveSetAccountNameResponse(callResult);
					}
				});
	}
	
	protected void receiveSetAccountNameResponse(StormHashMap callResult) {
		// A dialog is shown for every result; only a true "success" value refreshes the activity
		// and closes this dialog.
		DialogManager.instance().showDialog(this.getContext(), callResult);
		
		boolean success = callResult.getBoolean("success");
		
		if (success) {
			((S8Activity)getContext()).refresh();
			dismiss();
		}
	}
}
