/*
 * Shows one checkbox per neighbour that setPotentialRecipients puts in giftableNeighbors, and
 * keeps the checked ones in allSelectedRecipientProfileIds. The send button hands the selection to
 * performSend. The server's answer arrives in didReceiveSendGiftsResponse, and any transition to
 * another screen finishes this one.
 */
package com.belratix.dolphin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.belratix.app.R;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.view.MessageDialogView;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the neighbours that can receive (or be asked for) item itemId; the chosen ones are sent
 * with performSend, and the screen goes back once the server answers.
 */
public abstract class GiftRecipientActivity extends S8Activity {
	public ArrayList<Object> giftableNeighbors;
	public int itemId;
	/** profileId -> ProfileInfo of the chosen neighbours. */
	public HashMap<String,Object> allSelectedRecipientProfileIds = new HashMap<String,Object>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		((ImageView) findViewById(R.id.label_image_view)).setImageResource(labelImageId());
		((TextView) findViewById(R.id.requested_item_label)).setText(Item.loadById(itemId).name);
		// Must fill giftableNeighbors with ProfileInfo objects before the loop below, which casts
		// each element.
		setPotentialRecipients();
		ViewGroup table = findViewById(R.id.table_view);
		for (Object o : giftableNeighbors) {
			// Final so the checkbox listener below can capture this neighbour.
			final ProfileInfo neighbor = (ProfileInfo) o;
			CheckBox box = new CheckBox(this);
			box.setText(neighbor.name);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					if (checked) {
						// Keyed by profileId, so a neighbour checked again keeps one entry and
						// unchecking removes it whatever its value.
						allSelectedRecipientProfileIds.put(neighbor.profileId, neighbor);
					} else {
						allSelectedRecipientProfileIds.remove(neighbor.profileId);
					}
				}
			});
			table.addView(box);
		}
		findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { performSend(); }
		});
		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { goBack(); }
		});
	}

	protected abstract void setPotentialRecipients();

	protected abstract void performSend();

	protected abstract int getContentViewId();

	protected abstract void goBack();

	public abstract int labelImageId();

	/**
	 * On success the server's message is shown over the next screen and this one goes back; on
	 * failure the message shows here.
	 */
	public void didReceiveSendGiftsResponse(StormHashMap result) {
		if (result.getBoolean("success")) {
			// The application context lets the toast outlive this activity, so the message stays
			// visible after goBack.
			Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
			goBack();
		} else {
			MessageDialogView.getViewWithFailureMessage(this, result.getString("message")).show();
		}
	}

	@Override
	public void transitToActivity(Intent intent, int enterAnim, int exitAnim, String sound) {
		super.transitToActivity(intent, enterAnim, exitAnim, sound);
		// Every transition finishes this activity, so the recipient list does not stay behind the
		// next screen.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the subclass's goBack rather than the default finish.
		goBack();
	}
}
