package com.belratix.dolphin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.app.model.Cell;

/**
 * Floating label over the selected board cell, which update() takes from the game controller.
 */
public class ItemDetailsViewBase extends RelativeLayout {
	public Cell cell;
	/** Shows only the visitor name label. */
	public boolean onlyDetails;
	public TextView visitorNameLabel;
	public TextView nameLabel;
	public TextView percentLabel;

	public ItemDetailsViewBase(Context c) {
		super(c);
		LayoutInflater.from(c).inflate(R.layout.item_details_view, this, true);
		visitorNameLabel = findViewById(R.id.visitor_name_label);
		nameLabel = findViewById(R.id.name_label);
		percentLabel = findViewById(R.id.percentage_label);
	}

	/**
	 * Shows the label over the selected cell while detailsShouldShow(), else hides it.
	 */
	public void update() {
		cell = GameController.instance().selectedCell;
		boolean show = cell != null && detailsShouldShow();
		if (show) {
			refreshData();
			updatePosition();
		}
		setVisibility(show ? VISIBLE : INVISIBLE);
	}

	public void refreshData() {
	}

	public void updatePosition() {
	}

	/** Shows while the cell is still growing. */
	public boolean detailsShouldShow() {
		return cell.percentCompleted() < 1;
	}

	/** The item_details_view size in dp. */
	public float getLayoutWidth() {
		return 140f;
	}

	public float getLayoutHeight() {
		return 44f;
	}
}
