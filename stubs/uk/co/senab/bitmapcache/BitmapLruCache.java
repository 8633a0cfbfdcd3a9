// Stand-in for the Android-BitmapCache library: a memory LRU of bitmaps backed by PNG files on disk.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class BitmapLruCache {
	private final Resources res;
	private final LruCache<String, Bitmap> memory;
	private final File dir;

	BitmapLruCache(Builder b) {
		res = b.context.getResources();
		memory = b.memory ? new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		} : null;
		dir = b.disk ? b.dir : null;
	}

	/**
	 * Each hit wraps the bitmap in a new plain BitmapDrawable, whereas the library's get gives its
	 * own CacheableBitmapDrawable.
	 */
	public synchronized Drawable get(String key) {
		Bitmap bitmap = memory != null ? memory.get(key) : null;
		if (bitmap == null && dir != null) {
			bitmap = BitmapFactory.decodeFile(file(key).getPath());
			if (bitmap != null && memory != null)
				memory.put(key, bitmap);
		}
		return bitmap != null ? new BitmapDrawable(res, bitmap) : null;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		if (bitmap == null)
			return;
		if (memory != null)
			memory.put(key, bitmap);
		// Each key is written as a separate PNG file named by a hash of the key, with write errors
		// ignored; the library instead keeps its disk cache in a DiskLruCache.
		if (dir != null) {
			dir.mkdirs();
			try {
				OutputStream out = new FileOutputStream(file(key));
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public synchronized void trimMemory() {
		if (memory != null)
			memory.evictAll();
	}

	private File file(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return new File(dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			return new File(dir, Integer.toHexString(key.hashCode()));
		}
	}

	public static class Builder {
		final Context context;
		boolean memory, disk;
		File dir;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMemoryCacheEnabled(boolean enabled) {
			memory = enabled;
			return this;
		}

		public Builder setMemoryCacheMaxSizeUsingHeapSize() {
			return this;
		}

		public Builder setDiskCacheEnabled(boolean enabled) {
			disk = enabled;
			return this;
		}

		public Builder setDiskCacheLocation(File location) {
			dir = location;
			return this;
		}

		public BitmapLruCache build() {
			return new BitmapLruCache(this);
		}
	}
}
