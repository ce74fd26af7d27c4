/*
 * Process-wide wrapper around a single SharedPreferences file held in a static field.
 * ensureIntializePreference must run before any save, read or clearAll. Only the first call's name
 * takes effect; later calls with another name are ignored.
 */
package com.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GameCustomPreference {
	private static SharedPreferences mUserPreferences;

	public static void ensureIntializePreference(Context context, String name) {
		if (mUserPreferences == null) {
			mUserPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		}
	}

	public static void save(String key, String value) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is persisted when save returns; each save
		// opens and commits its own editor.
		editor.commit();
	}

	public static void save(String key, int value) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void save(String key, boolean value) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void save(String key, long value) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void clearAll() {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Each read overload returns defValue when the key is absent.
	 */
	public static String read(String key, String defValue) {
		return mUserPreferences.getString(key, defValue);
	}

	public static int read(String key, int defValue) {
		return mUserPreferences.getInt(key, defValue);
	}

	public static long read(String key, long defValue) {
		return mUserPreferences.getLong(key, defValue);
	}

	public static boolean read(String key, boolean defValue) {
		return mUserPreferences.getBoolean(key, defValue);
	}
}
