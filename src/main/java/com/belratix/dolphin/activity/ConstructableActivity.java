/*
 * Shows the part list of one under-construction building and lets the player build it or ask
 * neighbours for a missing part. The cell arrives from CallCenter values before onCreate calls
 * refresh. For each part, refresh compares the count held in GameContext's stored items with the
 * count needed, and it enables the build button only when every shown part is covered. Asking for
 * a part hands the part id to PartRequestActivity, and the cell back to this page, through
 * CallCenter.
 */
package com.belratix.dolphin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.belratix.app.R;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.view.S8ImageView;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.utilities.ImageUtilExtensions;

/**
 * A constructable building that still misses parts: each part with the count held in storage and
 * the count needed, asking neighbours for a part, and building once every part is there.
 */
public class ConstructableActivity extends S8Activity {
	/**
	 * There are six part slots; a building with more than six parts shows only the first six, and
	 * only those count toward completeness.
	 */
	private static final int[] PART_VIEW_IDS = { R.id.part_view_1, R.id.part_view_2, R.id.part_view_3,
			R.id.part_view_4, R.id.part_view_5, R.id.part_view_6 };

	/**
	 * Filled from the "cell" value set for this page before it starts; refresh dereferences it
	 * straight away.
	 */
	public Cell cell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constructable_activity);
		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});
		findViewById(R.id.build_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { build(); }
		});
		refresh();
	}

	public void refresh() {
		Item item = cell.getItem();
		((TextView) findViewById(R.id.name_label)).setText(item.name);
		boolean complete = true;
		for (int i = 0; i < PART_VIEW_IDS.length; i++) {
			View partView = findViewById(PART_VIEW_IDS[i]);
			// Slots beyond the item's part count are removed from the layout, not left blank.
			if (i >= item.parts.size()) {
				partView.setVisibility(View.GONE);
				continue;
			}
			StormHashMap part = (StormHashMap) item.parts.get(i);
			final Item partItem = Item.loadById(part.getInt("itemId"));
			int needed = part.getInt("count");
			// Stored items are keyed by the item id as a string; a part not in storage counts as 0
			// owned.
			int owned = ownedCount(partItem.id);
			// complete stays true only if every shown part is covered, so an item with no parts is
			// buildable at once.
			complete = complete && owned >= needed;
			((S8ImageView) partView.findViewById(R.id.part_image_view)).setImageUrl(ImageUtilExtensions.itemThumbnailImageUrlWithFileName(partItem.imagePath));
			((TextView) partView.findViewById(R.id.part_label)).setText(partItem.name);
			((TextView) partView.findViewById(R.id.quantity_label)).setText(owned + " / " + needed);
			partView.findViewById(R.id.completed_image_view).setVisibility(owned >= needed ? View.VISIBLE : View.INVISIBLE);
			View askButton = partView.findViewById(R.id.ask_friends_button);
			askButton.setVisibility(owned >= needed ? View.INVISIBLE : View.VISIBLE);
			askButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { askNeighbors(partItem.id); }
			});
		}
		findViewById(R.id.build_button).setEnabled(complete);
	}

	private int ownedCount(int partId) {
		UserItem userItem = GameContext.instance().storedItems().get(String.valueOf(partId));
		return (userItem == null) ? 0 : userItem.count;
	}

	/** Opens PartRequestActivity for the part; it comes back here. */
	public void askNeighbors(int partId) {
		CallCenter.set("PartRequestActivity", "itemId", partId);
		// The cell is stored again under this page's name, so this activity gets it back when it
		// starts again after the request page.
		CallCenter.set("ConstructableActivity", "cell", cell);
		transitToActivity(CallCenter.getActivityIntent(this, "PartRequestActivity"), R.anim.flip_show, R.anim.flip_hide, AppBase.menuFlipOverSound);
	}

	public void build() {
		// The page closes only when BoardManager reports that the building succeeded; otherwise it
		// stays open as it is.
		if (BoardManager.instance().buildConstructable(cell)) {
			finish();
		}
	}
}
