package com.belratix.dolphin;

import android.app.Application;
import com.belratix.dolphin.activity.S8Activity;

public class AppBase extends Application {
	public static String menuSlideOutSound;
	public static String menuSlideInSound;
	public static String menuFlipOverSound;
	public static String toolsSlideSound;
	public static AppBase instance() {
		return null;
	}
	public static void jumpToPage(String pageName, int enterAnim, int exitAnim, String sound) {
	}
	public S8Activity currentActivity() {
		return null;
	}
	public void playSound(String name) {
	}
	public void playTapSound() {
	}
}
