/*
 * Wraps the app's private SharedPreferences file with typed getters and setters. Every write is
 * committed before the method returns.
 */
package com.raldevex.newyearphotoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldevex.newyearphotoeditor.app.AppConstants;

/**
 * The app's preference file, through which the screens hand on their picks.
 */
public class NewYearPhotoEditorSharedPref {
	private SharedPreferences pref;

	public NewYearPhotoEditorSharedPref(Context context) {
		pref = context.getSharedPreferences(AppConstants.SHAREPREF, Context.MODE_PRIVATE);
	}

	public String get(String key, String defaultValue) {
		return pref.getString(key, defaultValue);
	}

	/**
	 * A null value removes the key.
	 */
	public void save(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public boolean getBoolValueFromPreference(String key, boolean defaultValue) {
		return pref.getBoolean(key, defaultValue);
	}

	public void writeBooleanValueIntoPreference(String key, boolean value) {
		pref.edit().putBoolean(key, value).commit();
	}

	public int getIntValueFromPreference(String key, int defaultValue) {
		return pref.getInt(key, defaultValue);
	}

	public void writeIntValueIntoPreference(String key, int value) {
		// commit() writes to storage before returning, unlike apply(). This is why a value written
		// just before finish() is already there when the caller reads it in onResume.
		pref.edit().putInt(key, value).commit();
	}
}
