/*
 * Builds a dialog for a cell whose contract has withered, naming the contract item. Its trash
 * button clears the contract cell through BoardManager and then dismisses, while the close button
 * just dismisses.
 */
package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.base.view.DialogView;

/**
 * A withered contract: clear it from its factory.
 */
public class FactoryExpirationView extends DialogView {
	protected Cell cell;

	public FactoryExpirationView(Context c, Cell cell) {
		super(c);
		this.cell = cell;
		LayoutInflater.from(c).inflate(R.layout.factory_expiration_view, this, true);
		((TextView) findViewById(R.id.name_label)).setText(String.format("%s has withered", cell.getSecondaryItem().name));
		dismissOnClick(R.id.close_button);
		findViewById(R.id.trash_dish_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Acts on the cell given at construction, not on whatever cell is selected now.
				BoardManager.instance().clearContractCell(FactoryExpirationView.this.cell);
				dismiss();
			}
		});
	}
}
