/*
 * Builds a dialog for a cell holding a growing contract, showing the contract item's name, the
 * time left and the gem cost to finish. Its finish button calls finishContract, which compares
 * favorAmount with the fertilize cost before asking BoardManager to fertilize the cell. Its cancel
 * button clears the contract cell through BoardManager and then closes the dialog.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.util.StringUtil;
import com.belratix.base.view.DialogView;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.utilities.DialogManager;

/**
 * Actions on a growing contract: finish it at once for gems, or cancel it.
 */
public class FactoryActionsView extends DialogView {
	protected Cell cell;

	public FactoryActionsView(Context c, Cell cell) {
		super(c);
		this.cell = cell;
		// Inflates into this view, so the findViewById lookups below find the layout's labels and
		// buttons.
		LayoutInflater.from(c).inflate(R.layout.factory_actions_view, this, true);
		((TextView) findViewById(R.id.name_label)).setText(cell.getSecondaryItem().name);
		((TextView) findViewById(R.id.time_left_label)).setText(StringUtil.shortTimeRemainingString(cell.secondsToMaturity()) + " left");
		((TextView) findViewById(R.id.fertilize_cost_label)).setText(String.valueOf(cell.getFertilizeCost()));
		dismissOnClick(R.id.close_button);
		findViewById(R.id.finish_dish_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finishContract();
			}
		});
		findViewById(R.id.cancel_dish_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				BoardManager.instance().clearContractCell(FactoryActionsView.this.cell);
				dismiss();
			}
		});
	}

	/** Spends gems to finish the contract; without enough gems the gem dialog shows. */
	public void finishContract() {
		// With too few gems, the login reply's dialogInsufficientFP message shows and BoardManager
		// is not called.
		if (GameContext.instance().userInfo.favorAmount < cell.getFertilizeCost()) {
			DialogManager.instance().showDialog(getContext(), "dialogInsufficientFP");
		} else if (BoardManager.instance().fertilizeCell(cell)) {
			dismiss();
		}
	}
}
