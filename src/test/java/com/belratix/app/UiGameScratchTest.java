package com.belratix.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.belratix.app.activity.GameActivity;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.GameActivityBase;
import com.belratix.dolphin.activity.ScreenShotActivity;
import com.belratix.dolphin.model.GameContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiGameScratchTest {
	String t(GameActivity a, int id) { return ((TextView)a.contentView.findViewById(id)).getText().toString(); }
	void snap(GameActivity a, String f) throws Exception { android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(a.contentView.getWidth(), a.contentView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888); a.contentView.draw(new android.graphics.Canvas(b)); try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); } }
	@Test
	public void run() throws Exception {
		final java.io.PrintStream o = System.out, e = System.err;
		java.io.PrintStream w = new java.io.PrintStream(o) { public void println(String x) { if (x != null && x.contains("Invalid ID")) { StackTraceElement[] st = new Throwable().getStackTrace(); for (int i = 0; i < Math.min(25, st.length); i++) o.println("   " + st[i]); } super.println(x); } };
		System.setOut(w); System.setErr(w);
		GameServer.start();
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		final GameActivity a = c.get();
		GameServer.waitFor(() -> GameContext.instance().board != null);
		for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
		System.out.println("HEADER cash=" + t(a, R.id.cash_button) + " gems=" + t(a, R.id.favor_button) + " food=" + t(a, R.id.food_button)
			+ " level=" + t(a, R.id.level_label) + " exp=" + t(a, R.id.experience_button) + " energy=" + t(a, R.id.energy_label) + " timer=" + t(a, R.id.energy_timer_label));
		System.out.println("current=" + AppBase.instance().currentActivity() + " mode=" + a.mode + " toolOpen=" + a.toolMenuOpen);
		a.contentView.findViewById(R.id.tools_button).performClick();
		System.out.println("toolOpen=" + a.toolMenuOpen);
		a.contentView.findViewById(R.id.edit_button).performClick();
		System.out.println("mode after edit=" + a.mode + " editmenu=" + a.contentView.findViewById(R.id.edit_menu_view).getVisibility());
		a.contentView.findViewById(R.id.edit_sell_button).performClick();
		System.out.println("mode after sell=" + a.mode + " sel=" + a.editSellButton.isSelected());
		a.contentView.findViewById(R.id.exit_edit_mode_button).performClick();
		System.out.println("mode after done=" + a.mode + " tools=" + a.toolMenuView.getVisibility());
		a.showInfoMessage("hello", 0, 2);
		a.showAnimatedLabel(-50, 0, 10, 0, 0, -1, com.belratix.dolphin.drive.geometry.Vertex.make(3, 0, 3));
		System.out.println("neighbors=" + ((android.view.ViewGroup)a.contentView.findViewById(R.id.neighbors_list_table)).getChildCount());
		a.contentView.findViewById(R.id.camera_button).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("camera intent=" + next);
		ScreenShotActivity s = Robolectric.buildActivity(ScreenShotActivity.class, next).setup().get();
		s.findViewById(R.id.save_to_photos_button).performClick();
		System.out.println("current=" + AppBase.instance().currentActivity());
		CallCenter.set("MarketActivity", "currentCategory", 3);
		a.contentView.findViewById(R.id.main_menu_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		snap(a, "/tmp/uig-home.png");
		((android.view.ViewGroup)a.contentView.findViewById(R.id.neighbors_list_table)).getChildAt(0).performClick();
		GameServer.waitFor(() -> GameContext.instance().foreignBoard != null);
		for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
		System.out.println("friend=" + a.contentView.findViewById(R.id.friend_menu_view).getVisibility() + " " + t(a, R.id.visitor_name_label) + " " + t(a, R.id.watering_label) + " " + t(a, R.id.karma_bar_label) + " mode=" + a.mode);
		snap(a, "/tmp/uig-friend.png");
		a.contentView.findViewById(R.id.visitor_home_button).performClick();
		for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
		System.out.println("home: foreign=" + GameContext.instance().foreignBoard + " friend=" + a.contentView.findViewById(R.id.friend_menu_view).getVisibility() + " tools=" + a.toolMenuView.getVisibility());
		a.contentView.findViewById(R.id.market_button).performClick();
		System.out.println("market intent=" + shadowOf(a).getNextStartedActivity());
		com.belratix.app.model.Cell cell = GameContext.instance().board.getCells().get(5);
		a.sellCell(cell);
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("dialog=" + shadowOf(d).getMessage());
		System.out.println("root children=" + ((android.view.ViewGroup)a.contentView).getChildCount());
	}
}
