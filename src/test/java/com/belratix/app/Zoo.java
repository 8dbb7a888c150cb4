package com.belratix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.InputHandling.GameInputHandler;
import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.controllers.helpers.TutorialParser;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.base.util.ViewUtil;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.billing.BillingStandIn;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.InputHandling.InteractiveReward;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveScene;
import com.belratix.dolphin.drive.geometry.CGPoint;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.PlayerData;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.view.MarketItemView;
import com.belratix.dolphin.view.MessageDialogView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the game tests: a fresh copy of a stand-in server player per test, the game
 * screen, taps on grid cells of the board surface, the game loop's clock, screens and overlays.
 * Zoe's zoo (stubs/game.json), in grid cells: zebras (4,2) hungry, penguins (7,2) fed,
 * kangaroos (12,2) ready, field (8,6) empty, carrots (9,6) growing, hay (10,6) withered,
 * hay (11,6) ready, Visitor Center (4,8) stage 1 of 3, Aquarium (13,8) missing parts,
 * flower bed (6,8); free ground around (5,5).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class Zoo {
	private static int players;
	protected GameActivity ga;

	/** The client's singletons are static and outlive a test: each test starts from none. */
	@Before
	public void reset() throws Exception {
		Class<?>[] owners = { GameContext.class, PlayerData.class, GameController.class, TutorialParser.class,
				BoardManager.class, SelectionHelper.class, ConfirmModel.class, Cursor.class, GameInputHandler.class,
				ActionQueue.class, InteractiveReward.class, StormApi.class, CallCenter.class, ViewUtil.class };
		for (Class<?> c : owners) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) || f.getType().isPrimitive()) continue;
				f.setAccessible(true);
				if (!Modifier.isFinal(m)) f.set(null, null);
				else if (f.get(null) instanceof Map) ((Map<?, ?>) f.get(null)).clear();
			}
		}
		DriveEngine.currentScene = new DriveScene();
		BillingStandIn.paid = false;
		GameServer.start();
	}

	/** Starts the game as a fresh copy of the server's player (test-udid = Zoe, tutorial-udid = Tess). */
	protected void start(String player) throws Exception {
		System.setProperty("game.udid", player + "#" + getClass().getSimpleName() + (++players));
		ga = Robolectric.buildActivity(GameActivity.class).setup().get();
		GameServer.waitFor(() -> GameContext.instance().board != null);
		run(0.2);
	}

	protected void start() throws Exception {
		start("test-udid");
	}

	protected static UserInfo user() {
		return GameContext.instance().userInfo;
	}

	protected static Cell cell(int x, int z) {
		return Board.currentBoard().getCell(Vertex.make(x, 0, z));
	}

	/** Runs the game loop (and every other timer) for that many seconds of game time. */
	protected static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs the main looper task by task until the condition holds (animations make idleFor jump ahead). */
	protected static void runUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
	}

	protected void touch(int action, float x, float z) {
		CGPoint p = DriveEngine.currentScene.screenCoordinatesForVertex(Vertex.make(x + 0.5f, 0, z + 0.5f));
		MotionEvent e = MotionEvent.obtain(0, 0, action, p.x, p.y, 0);
		((ViewGroup) ga.contentView).getChildAt(0).dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap on the board surface over grid cell (x, z). */
	protected void tap(int x, int z) {
		touch(MotionEvent.ACTION_DOWN, x, z);
		touch(MotionEvent.ACTION_UP, x, z);
	}

	/** A tap that gets a suggestion, and the tap that confirms it; then the queued action runs. */
	protected void tapTwice(int x, int z) {
		tap(x, z);
		tap(x, z);
		run(2);
	}

	protected void click(int id) {
		AppBase.instance().currentActivity().findViewById(id).performClick();
	}

	/** A tool menu button by its label (Plow and Fertilize have no id). */
	protected void tool(String label) {
		ViewGroup tools = (ViewGroup) ga.toolMenuView;
		for (int i = 0; i < tools.getChildCount(); i++) {
			if (((TextView) tools.getChildAt(i)).getText().toString().equals(label)) tools.getChildAt(i).performClick();
		}
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The screen the game started last, of class c (screens started before it are skipped). */
	protected static <T extends Activity> T open(Class<T> c) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull("no " + c.getSimpleName() + " was started", intent);
		} while (!intent.getComponent().getClassName().equals(c.getName()));
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The market tile of the item on the screen, or null. */
	protected static MarketItemView tile(Activity screen, int itemId) {
		ArrayList<View> views = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(views, Item.loadById(itemId).name, View.FIND_VIEWS_WITH_TEXT);
		for (View found : views) {
			for (Object v = found; v instanceof View; v = ((View) v).getParent()) {
				if (v instanceof MarketItemView) return (MarketItemView) v;
			}
		}
		return null;
	}

	/** Clicks the view of the screen whose text is label (a market tab, a neighbour button). */
	protected static void clickText(Activity screen, String label) {
		ArrayList<View> views = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : views) {
			if (((TextView) v).getText().toString().equals(label)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}

	/** Back on the game screen once the screen in front has closed. */
	protected void backToGame() {
		AppBase.instance().setCurrentActivity(ga);
	}

	/** The overlay of class c that the screen in front shows, or null. */
	protected static <T extends View> T overlay(Class<T> c) {
		ViewGroup frame = AppBase.instance().currentActivity().findViewById(android.R.id.content);
		for (int i = frame.getChildCount() - 1; i >= 0; i--) {
			if (c.isInstance(frame.getChildAt(i))) return c.cast(frame.getChildAt(i));
		}
		return null;
	}

	/** The text of the message dialog in front, or null. */
	protected static String message() {
		MessageDialogView dialog = overlay(MessageDialogView.class);
		return dialog == null ? null : text(dialog, R.id.message_label);
	}

	/** Lets the game loop send the change events; the events the server has from this test's player. */
	protected static List<JSONObject> savedEvents() throws Exception {
		run(6);
		GameServer.waitFor(() -> GameContext.instance().changeEvents.isEmpty());
		JSONArray events = GameServer.debugState().getJSONArray("events");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < events.length(); i++) {
			if (events.getJSONObject(i).getString("udid").equals(System.getProperty("game.udid"))) mine.add(events.getJSONObject(i));
		}
		return mine;
	}
}
