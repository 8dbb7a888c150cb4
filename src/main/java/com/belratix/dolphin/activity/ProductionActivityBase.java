package com.belratix.dolphin.activity;

import com.belratix.app.R;
import com.belratix.app.model.Cell;

/**
 * The contract list shown for a factory.
 */
public class ProductionActivityBase extends MarketActivityBase {
	/** The factory the list was opened for; null when opened from the market menu. */
	public Cell factoryCell;


	public int getLayout() {
		return R.layout.production_activity;
	}
}
