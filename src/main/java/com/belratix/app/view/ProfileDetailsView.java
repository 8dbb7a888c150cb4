/*
 * Extends the base profile panel with a line counting animal exhibits against the board's cap, and
 * an info button that opens an instruction dialog. refresh runs, including the base refresh, only
 * when the profile id is "me"; for any other id it does nothing.
 */
package com.belratix.app.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.Board;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.view.MessageDialogView;
import com.belratix.dolphin.view.ProfileDetailsViewBase;

public class ProfileDetailsView extends ProfileDetailsViewBase {

    protected TextView animalAttractionsLabel;
    protected Button animalAttractionsInfoButton;

    public ProfileDetailsView(Context context, String profileId) {
        super(context, profileId);

        animalAttractionsLabel = findViewById(R.id.animalAttractionsLabel);

        animalAttractionsInfoButton = findViewById(R.id.animalAttractionsInfoButton);
        animalAttractionsInfoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { animalAttractionsInfoButtonPressed(); }
        });

        // scrollView is looked up after the base constructor and may be null, so refresh checks it
        // before setting minimum sizes.
        scrollView = findViewById(R.id.scroll_view);
    }

    public static Object viewWithProfileId(String profileId) {
        // The application instance serves as the context.
        return new ProfileDetailsView(AppBase.instance(), profileId);
    }

    public void refresh() {
        if(profileId.equals("me")){
            super.refresh();
            // For example, 4 attractions with a cap of 10 reads "4 / 10 Animal Exhibits".
            animalAttractionsLabel.setText(String.format("%d / %d Animal Exhibits", Board.currentBoard().numberOfAttractions(), Board.currentBoard().attractionCap()));

            if (scrollView != null) {
                scrollView.setMinimumWidth(400);
                scrollView.setMinimumHeight(270);
            }
        }
    }
	
    //
    // Actions
    //
    public void animalAttractionsInfoButtonPressed() {
	//
	// Show dialog
	//
	MessageDialogView view = MessageDialogView.getView(getContext(), R.drawable.header_success, getContext().getString(R.string.animal_attraction_instruction),null, 0, null);
        // The dialog carries only a header image and the instruction string; the remaining
        // arguments are null or 0.
        view.show();
	
    }
}
