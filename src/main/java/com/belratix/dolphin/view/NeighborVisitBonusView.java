/*
 * Dialog that inflates its layout into itself and fills the avatar thumbnail, a thank-you line
 * with the neighbour's name, and the energy, cash and experience amounts, each shown with a
 * leading "+". It only displays the amounts it is given and closes when OK is tapped.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.base.util.StringUtil;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.utilities.ImageUtilExtensions;

/**
 * Shows the bonus of the first visit of the day to a neighbour (already added to the player).
 */
public class NeighborVisitBonusView extends DialogView {
	public NeighborVisitBonusView(Context c, String name, int energy, int cash, int experience, String avatar) {
		super(c);
		// Attaching to this view lets the findViewById calls below find the inflated labels.
		LayoutInflater.from(c).inflate(R.layout.neighbor_visit_bonus_view, this, true);
		((ImageView) findViewById(R.id.avatar_image_view)).setImageResource(ImageUtilExtensions.avatarThumbnailImageWithAvatar(avatar));
		((TextView) findViewById(R.id.name_label)).setText(String.format("Thanks for visiting %s!", name));
		((TextView) findViewById(R.id.energy_label)).setText("+" + StringUtil.stringWithAmount(energy));
		((TextView) findViewById(R.id.cash_label)).setText("+" + StringUtil.stringWithAmount(cash));
		((TextView) findViewById(R.id.experience_label)).setText("+" + StringUtil.stringWithAmount(experience));
		// Tapping OK closes the dialog; nothing else reacts to it.
		dismissOnClick(R.id.ok_button);
	}
}
