/*
 * Starts the app by setting PhotoSortImageActivity.isLoadAd to true and building a single
 * BitmapLruCache with memory and disk layers. Other classes reach that cache through
 * getBitmapCache; CropImageActivity stores cropped bitmaps in it. getCacheDir picks the disk
 * location when NewYearStorageUtils throws NullPointerException.
 */
package com.raldevex.newyearphotoeditor.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.raldevex.newyearphotoeditor.PhotoSortImageActivity;
import com.raldevex.newyearphotoeditor.utils.NewYearStorageUtils;

import java.io.File;

import uk.co.senab.bitmapcache.BitmapLruCache;

public class NewYearPhotoApp extends Application {
	private static final String CACHE_FOLDER = "vns_newyearphotoeditor";
	private BitmapLruCache mCache;
	/**
	 * Passed to every ad request in ShareImageActivity.
	 */
	public static final String TEST_DEVICE = "CB4EDDB316F76773324C3C2BC1D51CC8";
	public static final boolean IS_DEBUG = true;
	@Override
	public void onCreate() {
		super.onCreate();
		PhotoSortImageActivity.isLoadAd = true;
		File cacheLocation;
		try {
			cacheLocation = NewYearStorageUtils.getDiskCacheDir(getApplicationContext(),
					CACHE_FOLDER);
		} catch (NullPointerException e) {
			// Fallback: the external cache when storage is mounted, otherwise internal cache, with
			// CACHE_FOLDER appended.
			cacheLocation = getCacheDir(getApplicationContext(), CACHE_FOLDER);
		}

		// The result of mkdirs is not checked, so the cache is built even if the folder could not
		// be created.
		if (!cacheLocation.exists()) {
			cacheLocation.mkdirs();
		}

		BitmapLruCache.Builder builder = new BitmapLruCache.Builder(this);
		builder.setMemoryCacheEnabled(true).setMemoryCacheMaxSizeUsingHeapSize();
		builder.setDiskCacheEnabled(true).setDiskCacheLocation(cacheLocation);
		mCache = builder.build();
	}

	public BitmapLruCache getBitmapCache() {
		return mCache;
	}

	/**
	 * The cast throws ClassCastException unless this class is the app's declared Application.
	 */
	public static NewYearPhotoApp getApplication(Context context) {
		return (NewYearPhotoApp) context.getApplicationContext();
	}

	/**
	 * Example: with storage mounted and an external cache at /x/cache, the result is
	 * /x/cache/vns_newyearphotoeditor; otherwise the internal cache directory is used as the base.
	 */
	public static File getCacheDir(Context context, String uniqueName) {
		// Prefer the external cache when storage is mounted and available
		final File externalCache = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? context.getExternalCacheDir() : null;
		final String cachePath = externalCache != null ? externalCache
				.getPath() : context.getCacheDir()
				.getPath();
		return new File(cachePath + File.separator + uniqueName);
	}
}
