/*
 * Profile dialog showing avatar, name and level. The constructor inflates the layout, keeps the
 * labels and shows the change-name button only for the "me" profile. refresh fills the labels from
 * GameContext's user info, and the change-name button opens an account-name dialog whose dismissal
 * calls refresh, so a new name appears as soon as that dialog closes.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.view.ChangeAccountNameDialogView;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.utilities.ImageUtilExtensions;

/**
 * Profile panel: avatar, name and level; the player's own profile ("me") can change its name.
 */
public class ProfileDetailsViewBase extends DialogView {
	/**
	 * "me" marks the player's own profile; any other id hides the change-name button.
	 */
	public String profileId;
	public View scrollView;
	protected TextView nameLabel;
	protected TextView levelLabel;
	protected ImageView avatarImageView;

	public ProfileDetailsViewBase(Context c, String profileId) {
		super(c);
		this.profileId = profileId;
		LayoutInflater.from(c).inflate(R.layout.profile_details_view, this, true);
		nameLabel = findViewById(R.id.farmer_name_label);
		levelLabel = findViewById(R.id.level_label);
		avatarImageView = findViewById(R.id.avatar_image_view);
		dismissOnClick(R.id.close_button);
		View changeNameButton = findViewById(R.id.change_name_button);
		// The listener below is attached either way, but a GONE button cannot be tapped.
		changeNameButton.setVisibility("me".equals(profileId) ? VISIBLE : GONE);
		changeNameButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeNameButtonPressed();
			}
		});
	}

	/** Fills the panel from the player's own info. */
	public void refresh() {
		// Reads the shared user info whatever profileId holds.
		UserInfo userInfo = GameContext.instance().userInfo;
		nameLabel.setText(userInfo.name);
		levelLabel.setText(String.format("Level %d", userInfo.getLevel()));
		avatarImageView.setImageResource(ImageUtilExtensions.avatarThumbnailImageWithAvatar(userInfo.avatar));
	}

	/** The name dialog needs an activity; the panel shows the new name once it closes. */
	public void changeNameButtonPressed() {
		// Built on the current activity rather than this dialog's context; the anonymous subclass
		// refreshes this panel after its own dismiss has run.
		new ChangeAccountNameDialogView(AppBase.instance().currentActivity()) {
			public void dismiss() {
				super.dismiss();
				ProfileDetailsViewBase.this.refresh();
			}
		}.show();
	}
}
