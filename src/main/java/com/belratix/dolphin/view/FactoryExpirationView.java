package com.belratix.dolphin.view;

import android.content.Context;
import com.belratix.app.model.Cell;
import com.belratix.base.view.DialogView;

public class FactoryExpirationView extends DialogView {
	public FactoryExpirationView(Context c, Cell cell) {
		super(c);
	}
}
