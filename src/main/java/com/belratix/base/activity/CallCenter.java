package com.belratix.base.activity;

import android.content.Context;
import android.content.Intent;
import com.belratix.app.activity.GameActivity;
import java.util.HashMap;

/**
 * Finds the game activity and the activities by page name, and keeps the values a page takes
 * into its same-named fields when it starts (S8Activity.onCreate).
 */
public class CallCenter {
	private static final String[] ACTIVITY_PACKAGES = { "com.belratix.app.activity.", "com.belratix.dolphin.activity." };

	private static GameActivity gameActivity;
	// page name -> (field name -> value)
	private static final HashMap<String, HashMap<String, Object>> pageValues = new HashMap<String, HashMap<String, Object>>();

	public static GameActivity getGameActivity() {
		return gameActivity;
	}

	public static void registerGameActivity(GameActivity a) {
		gameActivity = a;
	}

	public static void set(String pageName, String key, Object value) {
		HashMap<String, Object> values = pageValues.get(pageName);
		if (values == null) {
			values = new HashMap<String, Object>();
			pageValues.put(pageName, values);
		}
		values.put(key, value);
	}

	/**
	 * Hands over and forgets the values set for the page; null when there are none.
	 */
	public static HashMap<String, Object> takeValues(String pageName) {
		return pageValues.remove(pageName);
	}

	/**
	 * The page is the simple class name of an activity in the app's package or in this library's.
	 */
	public static Intent getActivityIntent(Context ctx, String pageName) {
		for (String pkg : ACTIVITY_PACKAGES) {
			try {
				return new Intent(ctx, Class.forName(pkg + pageName));
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return null;
	}
}
