package com.belratix.dolphin.controllers.helpers;

public class GameLoopTimerSelector {
	public GameLoopTimerSelector(String name, Runnable r, double delay, double interval, boolean repeats) {
	}
	public static GameLoopTimerSelector timerSelector(String name, Runnable r, double delay, double interval, boolean repeats) {
		return null;
	}
}
