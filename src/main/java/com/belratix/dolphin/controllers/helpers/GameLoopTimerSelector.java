package com.belratix.dolphin.controllers.helpers;

/**
 * A named job of the game loop: runs after delay seconds, then every interval seconds while it repeats.
 */
public class GameLoopTimerSelector {
	public String name;
	public Runnable runnable;
	public double delay;
	public double interval;
	public boolean repeats;
	/** Game loop time (seconds) of the next run, set when the timer is added. */
	public double fireTime;

	public GameLoopTimerSelector(String name, Runnable r, double delay, double interval, boolean repeats) {
		this.name = name;
		this.runnable = r;
		this.delay = delay;
		this.interval = interval;
		this.repeats = repeats;
	}

	public static GameLoopTimerSelector timerSelector(String name, Runnable r, double delay, double interval, boolean repeats) {
		return new GameLoopTimerSelector(name, r, delay, interval, repeats);
	}
}
