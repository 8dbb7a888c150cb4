// Stand-in for the OpenGL renderer, which is not rebuilt: it keeps the values the code sets and draws nothing.
package com.belratix.dolphin.drive;

import android.graphics.Color;

public class GLWrapper {
	/** The clear colour as an android colour; grass green until set. */
	public static int clearColor = Color.rgb(106, 168, 79);

	public static void SetClearColor(int r, int g, int b) {
		clearColor = Color.rgb(r, g, b);
		if (DriveEngine.surfaceView != null) {
			DriveEngine.surfaceView.setBackgroundColor(clearColor);
		}
	}
}
