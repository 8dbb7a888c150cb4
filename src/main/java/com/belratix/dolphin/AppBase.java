package com.belratix.dolphin;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;
import com.belratix.app.AppConfig;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.activity.S8Activity;
import java.util.HashMap;

/**
 * The application: keeps its instance, the activity in front, and plays the sounds of res/raw.
 */
public class AppBase extends Application {
	public static String menuSlideOutSound = "main_menu_slide_out";
	public static String menuSlideInSound = "main_menu_slide_in";
	public static String menuFlipOverSound = "main_menu_flip";
	public static String toolsSlideSound = "action_menu_slide_in";

	private static AppBase instance;
	private S8Activity currentActivity;
	private SoundPool soundPool;
	// sound name -> SoundPool sample id
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

	public static AppBase instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.init();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// A sound is loaded the first time it is played, and played once the load completes.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (status == 0) pool.play(sampleId, 1f, 1f, 1, 0, 1f);
			}
		});
	}

	/**
	 * Starts the page from the current activity with the two animations and plays the sound.
	 */
	public static void jumpToPage(String pageName, int enterAnim, int exitAnim, String sound) {
		S8Activity activity = instance.currentActivity();
		activity.transitToActivity(CallCenter.getActivityIntent(activity, pageName), enterAnim, exitAnim, sound);
	}

	public S8Activity currentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(S8Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Plays res/raw/NAME.
	 */
	public void playSound(String name) {
		int resId = getResources().getIdentifier(name, "raw", getPackageName());
		Integer soundId = soundIds.get(name);
		if (soundId == null) {
			soundIds.put(name, soundPool.load(this, resId, 1));
		} else {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}

	public void playTapSound() {
		playSound("main_menu_clicked");
	}
}
