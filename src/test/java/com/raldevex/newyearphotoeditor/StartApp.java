/*
 * Starts the launcher activity under Robolectric and records its first screen. The steps run in a
 * fixed order: create the activity, run any pending main-looper work, then render the window and
 * make the checks. Anything posted during startup is therefore already reflected in both the PNG
 * and the assertions.
 */
package com.raldevex.newyearphotoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldevex.newyearphotoeditor.app.NewYearPhotoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: the host's part. Robolectric creates the application from the manifest; this starts
 * the manifest's launcher activity and writes a picture of its window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's class name is loaded by reflection and cast unchecked, so the launcher
		// must be an Activity subclass; setup() takes it through create, start, resume and first
		// layout.
		Activity editor = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
				launch.getComponent().getClassName()), launch).setup().get();
		// Runs the Handler posts queued during setup, so their results appear in the picture and
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();

		View decor = editor.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so this relies on setup having laid
		// the decor view out to a real size.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist
		// or this throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		assertTrue(app instanceof NewYearPhotoApp);
		assertTrue(editor.findViewById(R.id.textView1) instanceof PhotoSortImageView);
		// Assumes at least one dialog was created during startup, as getLatestDialog gives null
		// otherwise; the test passes only if the newest one is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
