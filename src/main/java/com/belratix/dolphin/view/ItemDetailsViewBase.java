package com.belratix.dolphin.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belratix.app.model.Cell;

public class ItemDetailsViewBase extends RelativeLayout {
	public ItemDetailsViewBase(Context c) {
		super(c);
	}
	public Cell cell;
	public boolean onlyDetails;
	public TextView visitorNameLabel;
	public TextView nameLabel;
	public TextView percentLabel;
	public boolean detailsShouldShow() {
		return false;
	}
	public float getLayoutWidth() {
		return 0f;
	}
	public float getLayoutHeight() {
		return 0f;
	}
}
