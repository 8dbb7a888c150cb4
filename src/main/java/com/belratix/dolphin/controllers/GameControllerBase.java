package com.belratix.dolphin.controllers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.controllers.helpers.ActionQueue;
import com.belratix.app.model.Avatar;
import com.belratix.app.model.Board;
import com.belratix.app.model.Cell;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.controllers.InputHandling.ConfirmModel;
import com.belratix.dolphin.controllers.helpers.GameLoopTimerSelector;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveStar;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.view.MessageDialogView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Puts boards into the world and runs the game loop on the main thread: every tick it fires the
 * due timers, performs the due queued action, moves the avatars and ticks the scene; every second it
 * checks for a level-up; every few seconds it sends the change events.
 */
public class GameControllerBase {
	protected static final long TICK_MILLIS = 100;
	protected static final double SAVE_INTERVAL = 5;
	public Cell selectedCell;
	/** The board whose cells are in the scene. */
	protected Board boardInWorld;
	protected Handler loopHandler;
	protected LinkedHashMap<String, GameLoopTimerSelector> timers = new LinkedHashMap<String, GameLoopTimerSelector>();
	protected double lastTickTime;
	protected double nextLevelCheckTime;
	protected double nextSaveTime;
	protected boolean savingChanges;
	protected int lastKnownLevel;
	protected Runnable gameLoop = new Runnable() {
		public void run() {
			loopHandler.postDelayed(this, TICK_MILLIS);
			tick();
		}
	};


	/**
	 * Seconds on the game loop's clock.
	 */
	protected static double loopTime() {
		return SystemClock.elapsedRealtime() / 1000.0;
	}

	public void addBoardToWorld(Board b) {
		for (Cell cell : b.getCells())
			cell.refreshView();
	}

	public void removeBoardFromWorld(Board b) {
		for (Cell cell : b.getCells())
			cell.clearAssociatedView();
	}

	/**
	 * Starts the game loop (again, if it ran).
	 */
	public void setupGameLoopTimer() {
		if (loopHandler != null)
			loopHandler.removeCallbacks(gameLoop);
		loopHandler = new Handler(Looper.getMainLooper());
		lastTickTime = loopTime();
		loopHandler.postDelayed(gameLoop, TICK_MILLIS);
	}

	/**
	 * Adds the timer, replacing one of the same name; it first runs after its delay.
	 */
	public void addGameLoopTimerSelector(GameLoopTimerSelector s) {
		s.fireTime = loopTime() + s.delay;
		timers.put(s.name, s);
	}

	/**
	 * As addGameLoopTimerSelector(s), and runs it at once when fireNow is set.
	 */
	public void addGameLoopTimerSelector(GameLoopTimerSelector s, boolean fireNow) {
		addGameLoopTimerSelector(s);
		if (fireNow)
			s.runnable.run();
	}

	public void removeGameLoopTimerSelector(String name) {
		timers.remove(name);
	}

	protected void tick() {
		double now = loopTime();
		double seconds = now - lastTickTime;
		lastTickTime = now;
		for (GameLoopTimerSelector s : new ArrayList<GameLoopTimerSelector>(timers.values())) {
			// a timer removed or replaced by an earlier one in this tick does not run
			if (timers.get(s.name) != s || now < s.fireTime)
				continue;
			if (s.repeats)
				s.fireTime = now + s.interval;
			else
				timers.remove(s.name);
			s.runnable.run();
		}
		ActionQueue.instance().processQueue(seconds);
		stepAvatars(seconds);
		DriveEngine.currentScene.tick();
		if (now >= nextLevelCheckTime) {
			nextLevelCheckTime = now + 1;
			checkIfUserLeveledUp();
		}
		if (now >= nextSaveTime) {
			nextSaveTime = now + SAVE_INTERVAL;
			saveChanges();
		}
	}

	/**
	 * Moves and runs the avatars that are in the scene.
	 */
	protected void stepAvatars(double seconds) {
		for (Avatar avatar : avatarsInWorld()) {
			avatar.step(seconds);
			if (avatar.act())
				avatar.refreshView();
		}
	}

	protected ArrayList<Avatar> avatarsInWorld() {
		ArrayList<Avatar> avatars = new ArrayList<Avatar>();
		for (DriveStar star : DriveEngine.currentScene.driveStars()) {
			if (star.model instanceof Avatar)
				avatars.add((Avatar) star.model);
		}
		return avatars;
	}

	/**
	 * Sends the recorded change events and drops them once the server has them.
	 */
	protected void saveChanges() {
		final ArrayList<ChangeEvent> events = new ArrayList<ChangeEvent>(GameContext.instance().changeEvents);
		if (savingChanges || events.isEmpty())
			return;
		savingChanges = true;
		StormApi.instance().saveChanges(events, new StormApiRequestDelegate() {
			public void apiCalledWithResult(StormHashMap result) {
				savingChanges = false;
				if (result.getBoolean("success"))
					GameContext.instance().changeEvents.removeAll(events);
			}
		});
	}

	/**
	 * Sends the avatars in the world out of it.
	 */
	public void resetAvatars() {
		for (Avatar avatar : avatarsInWorld())
			avatar.reset();
	}

	/**
	 * Shows the board in place of the one shown, and looks at its centre unless saveCamera.
	 */
	public void switchToNewBoard(Board b, boolean saveCamera) {
		if (boardInWorld != null)
			removeBoardFromWorld(boardInWorld);
		ConfirmModel.instance().removeSuggestion();
		Cursor.instance().setAttachedCell(null);
		selectedCell = null;
		boardInWorld = b;
		addBoardToWorld(b);
		resetAvatars();
		if (!saveCamera)
			DriveEngine.currentScene.focusCameraOnPoint(Vertex.make(b.width / 240f, 0, b.height / 240f));
	}

	/**
	 * Shows the neighbour's zoo, with the bonus of the visit.
	 */
	public void visitNeighbor(ProfileInfo p) {
		StormApi.instance().visitNeighbor(p.profileId, new StormApiRequestDelegate() {
			public void apiCalledWithResult(StormHashMap result) {
				if (!result.getBoolean("success")) {
					MessageDialogView.getViewWithFailureMessage(AppBase.instance().currentActivity(), result.getString("message")).show();
					return;
				}
				Board board = (Board) result.get("board");
				ActionQueue.instance().removeAllActions();
				GameContext.instance().visit(board, (ProfileInfo) result.get("profile"));
				switchToNewBoard(board, false);
				applyNeighborVisitBonus(result);
				CallCenter.getGameActivity().showFriendMenu();
			}
		});
	}

	public void goHome() {
		ActionQueue.instance().removeAllActions();
		GameContext.instance().goHome();
		switchToNewBoard(GameContext.instance().board, false);
		CallCenter.getGameActivity().displayStateShowHome();
	}

	protected void applyNeighborVisitBonus(StormHashMap result) {
	}

	/**
	 * True once when the player's level has gone up since the last check.
	 */
	public boolean checkIfUserLeveledUp() {
		int level = GameContext.instance().userInfo.getLevel();
		boolean leveledUp = lastKnownLevel > 0 && level > lastKnownLevel;
		lastKnownLevel = level;
		return leveledUp;
	}

	public void setSelectedCell(Cell c) {
		selectedCell = c;
		CallCenter.getGameActivity().getItemDetailsView().update();
	}
}
