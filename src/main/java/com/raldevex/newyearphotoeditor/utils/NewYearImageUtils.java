/*
 * Builds PNG file names and writes a view's current look to the external image folder. isExistFile
 * checks a name against the same folder that saveImageToLocalfile writes into, so a caller can
 * refuse a name before saving.
 */
package com.raldevex.newyearphotoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.FutureTask;

/**
 * Names and writes the saved pictures in the image folder.
 */
public class NewYearImageUtils {

	/**
	 * A default name from the date and time, down to the millisecond.
	 */
	public static String createFileName() {
		// Locale.US keeps the digits ASCII whatever the device language. Two calls in the same
		// millisecond give the same name.
		return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".png";
	}

	/**
	 * The typed name as a PNG file name; an n above 0 is added as a numbered suffix.
	 */
	public static String createFileName(String name, int n) {
		// The name is used as given. For "card", n = 2 gives card_2.png and n = 0 gives card.png.
		return (n > 0 ? name + "_" + n : name) + ".png";
	}

	public static boolean isExistFile(String fileName) {
		return new File(NewYearStorageUtils.getImageFolder(null), fileName).exists();
	}

	/**
	 * Draws the view as it stands into a PNG in the image folder and returns the file's path. It
	 * runs on a worker thread: the view is drawn on the UI thread while this waits.
	 */
	public static String saveImageToLocalfile(String fileName, final View view) throws Exception {
		// The bitmap takes the view's current size, so the view must already be laid out; a zero
		// width or height makes createBitmap throw.
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		FutureTask<Void> draw = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {
				view.draw(new Canvas(bitmap));
			}
		}, null);
		new Handler(Looper.getMainLooper()).post(draw);
		// This blocks until the draw has run and rethrows its exception. Called on the main
		// thread, it would wait forever, because the posted task could never run.
		draw.get();
		File folder = new File(NewYearStorageUtils.getImageFolder(null));
		// The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
		// below throws.
		folder.mkdirs();
		File file = new File(folder, fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// The stream is closed even when compress throws.
			out.close();
		}
		return file.getPath();
	}
}
