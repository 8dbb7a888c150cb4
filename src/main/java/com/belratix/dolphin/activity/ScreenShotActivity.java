/*
 * Draws the game screen into a bitmap sized to that view and shows it; saveButtonPressed writes
 * that same bitmap to a timestamped PNG and reports the outcome in a dialog.
 */
package com.belratix.dolphin.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import com.belratix.app.R;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.view.MessageDialogView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera screen: a picture of the zoo screen, which can be saved as a PNG.
 */
public class ScreenShotActivity extends S8Activity {
	protected Bitmap screenShot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_shot_activity);
		// The game screen must already be laid out, since createBitmap rejects a zero width or
		// height.
		View zoo = CallCenter.getGameActivity().contentView;
		// ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 view needs 8,294,400 bytes.
		screenShot = Bitmap.createBitmap(zoo.getWidth(), zoo.getHeight(), Bitmap.Config.ARGB_8888);
		zoo.draw(new Canvas(screenShot));
		((ImageView)findViewById(R.id.screen_shot_image_view)).setImageBitmap(screenShot);
	}

	/**
	 * Writes the picture to the app's pictures folder (its files folder without external storage).
	 */
	public void saveButtonPressed(View sender) {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when shared storage is unavailable.
		if (dir == null) dir = getFilesDir();
		File file = new File(dir, "zoo_" + System.currentTimeMillis() + ".png");
		// try-with-resources closes the stream whether compress succeeds or throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			screenShot.compress(Bitmap.CompressFormat.PNG, 100, out);
			AppBase.instance().playSound("camera_snap");
			MessageDialogView.getViewWithSuccessMessage(this, "Picture saved to " + file.getPath()).show();
		} catch (IOException e) {
			MessageDialogView.getViewWithFailureMessage(this, "The picture could not be saved.").show();
		}
	}
}
