package com.belratix.dolphin.view;

import android.content.Context;
import com.belratix.base.view.DialogView;

public class NeighborVisitBonusView extends DialogView {
	public NeighborVisitBonusView(Context c, String name, int energy, int cash, int experience, String avatar) {
		super(c);
	}
}
