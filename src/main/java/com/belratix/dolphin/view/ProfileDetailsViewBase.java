package com.belratix.dolphin.view;

import android.content.Context;
import android.view.View;
import com.belratix.base.view.DialogView;

public class ProfileDetailsViewBase extends DialogView {
	public ProfileDetailsViewBase(Context c, String profileId) {
		super(c);
	}
	public String profileId;
	public View scrollView;
}
