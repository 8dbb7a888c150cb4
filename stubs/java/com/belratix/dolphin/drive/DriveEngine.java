// Stand-in for the OpenGL renderer, which is not rebuilt: it keeps the values the code sets and draws nothing.
package com.belratix.dolphin.drive;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.belratix.app.controllers.InputHandling.GameInputHandler;

public class DriveEngine {
	public static DriveScene currentScene;
	/** The last board surface made, which takes the clear colour. */
	static View surfaceView;

	static {
		currentScene = new DriveScene();
	}

	/**
	 * The board surface: a plain view in the clear colour that hands its touches to
	 * GameInputHandler and its size to the scene's viewport.
	 */
	public static View createSurfaceView(Context c) {
		surfaceView = new View(c) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				currentScene.setViewport(w, h);
			}
		};
		surfaceView.setBackgroundColor(GLWrapper.clearColor);
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return GameInputHandler.instance().handleTouch(event);
			}
		});
		return surfaceView;
	}
}
