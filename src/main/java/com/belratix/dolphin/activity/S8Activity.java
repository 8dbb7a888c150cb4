package com.belratix.dolphin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen: takes the values CallCenter keeps for its page, tells AppBase it is in
 * front, and starts other screens with an animation and a sound.
 */
public class S8Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In front from the start, so that views built in onCreate see their own screen.
		AppBase.instance().setCurrentActivity(this);
		takePageValues();
	}

	/**
	 * A page reached again (FLAG_ACTIVITY_SINGLE_TOP) takes its new values and refreshes.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		takePageValues();
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppBase.instance().setCurrentActivity(this);
	}

	/**
	 * Copies each value set for this page into the field of the same name, looked up from this
	 * class up through its superclasses; keys with no field are ignored.
	 */
	private void takePageValues() {
		HashMap<String, Object> values = CallCenter.takeValues(getClass().getSimpleName());
		if (values == null) return;
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			for (Class<?> c = getClass(); c != Activity.class; c = c.getSuperclass()) {
				try {
					Field field = c.getDeclaredField(entry.getKey());
					field.setAccessible(true);
					field.set(this, entry.getValue());
					break;
				} catch (NoSuchFieldException e) {
					// look in the superclass
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public void refresh() {
	}

	public void startActivity(Intent intent, int anim, String sound) {
		transitToActivity(intent, anim, 0, sound);
	}

	/**
	 * Starts the screen with the two animations and plays the sound. A screen already in the
	 * back stack is brought back, closing the ones above it.
	 */
	public void transitToActivity(Intent intent, int enterAnim, int exitAnim, String sound) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(enterAnim, exitAnim);
		AppBase.instance().playSound(sound);
	}

	public void dismissed(View sender) {
		finish();
	}
}
