package com.belratix.base.activity;

import android.content.Context;
import android.content.Intent;
import com.belratix.app.activity.GameActivity;

public class CallCenter {
	public static GameActivity getGameActivity() {
		return null;
	}
	public static void registerGameActivity(GameActivity a) {
	}
	public static void set(String pageName, String key, Object value) {
	}
	public static Intent getActivityIntent(Context ctx, String pageName) {
		return null;
	}
}
