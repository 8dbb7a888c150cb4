/*
 * Runs the game once under Robolectric with native graphics on an 800×480 dp landscape screen. It
 * starts GameServer, builds GameActivity and waits for a board. It then idles the main looper so
 * the header and scene settle, reads the header text views and draws the window's decor view into
 * a bitmap saved as PNG.
 */
package com.belratix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belratix.app.activity.GameActivity;
import com.belratix.dolphin.model.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (scripts/start.py): runs the game in Robolectric against the stand-in server,
 * prints what the header shows and saves the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartGame {

	/**
	 * Has no assertions; it fails only if a step throws.
	 */
	@Test
	public void start() throws Exception {
		GameServer.start();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		GameServer.waitFor(() -> GameContext.instance().board != null);
		// Thirty 100 ms steps give 3 s of looper time for timers and layout.
		for (int i = 0; i < 30; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View screen = game.getWindow().getDecorView();
		System.out.println("cash " + label(screen, R.id.cash_button) + ", gems " + label(screen, R.id.favor_button)
				+ ", food " + label(screen, R.id.food_button) + ", " + label(screen, R.id.level_label)
				+ ", energy " + label(screen, R.id.energy_label) + ", " + label(screen, R.id.energy_timer_label));
		// The bitmap matches the decor view's size; ARGB_8888 keeps full colour and alpha.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/start-screen.png");
		// Creates the parent directory first so the write works on a fresh tree.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Try-with-resources closes the stream; PNG is lossless, so the quality of 100 is
			// ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + file.getAbsolutePath());
	}

	/**
	 * Casts to TextView, so a missing id or a view of another type throws.
	 */
	private static String label(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
