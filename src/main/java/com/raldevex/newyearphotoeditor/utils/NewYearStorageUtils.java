/*
 * Resolves where the app keeps data: the cache directory comes from NewYearPhotoApp, and the
 * picture folder is FOLDER_IMG under the external storage root.
 */
package com.raldevex.newyearphotoeditor.utils;

import android.content.Context;
import android.os.Environment;

import com.raldevex.newyearphotoeditor.app.AppConstants;
import com.raldevex.newyearphotoeditor.app.NewYearPhotoApp;

import java.io.File;

/**
 * Where the app keeps its cache and its saved pictures.
 */
public class NewYearStorageUtils {

	public static File getDiskCacheDir(Context context, String uniqueName) {
		return NewYearPhotoApp.getCacheDir(context, uniqueName);
	}

	public static boolean checkSDCard() {
		// Any state other than mounted counts as absent, including read-only.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The folder that Save writes into and My album opens. It may not exist yet.
	 */
	public static String getImageFolder(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + File.separator
				+ AppConstants.FOLDER_IMG;
	}
}
