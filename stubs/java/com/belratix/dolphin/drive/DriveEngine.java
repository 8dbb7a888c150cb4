package com.belratix.dolphin.drive;

public class DriveEngine {
	public static DriveScene currentScene;
}
