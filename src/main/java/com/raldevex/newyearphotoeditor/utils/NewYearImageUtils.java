package com.raldevex.newyearphotoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and writes the saved pictures in the image folder.
 */
public class NewYearImageUtils {

	/**
	 * A default name from the date and time, down to the millisecond.
	 */
	public static String createFileName() {
		return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".png";
	}

	/**
	 * The typed name as a PNG file name; an n above 0 is added as a numbered suffix.
	 */
	public static String createFileName(String name, int n) {
		return (n > 0 ? name + "_" + n : name) + ".png";
	}

	public static boolean isExistFile(String fileName) {
		return new File(NewYearStorageUtils.getImageFolder(null), fileName).exists();
	}

	/**
	 * Draws the view as it stands into a PNG in the image folder and returns the file's path.
	 */
	public static String saveImageToLocalfile(String fileName, View view) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File folder = new File(NewYearStorageUtils.getImageFolder(null));
		folder.mkdirs();
		File file = new File(folder, fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getPath();
	}
}
