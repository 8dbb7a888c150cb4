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
	@Test
	public void run() throws Exception {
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
		System.out.println("root children=" + ((android.view.ViewGroup)a.contentView).getChildCount());
	}
}
