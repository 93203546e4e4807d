/*
 * Reads and writes single keys of one private SharedPreferences file opened at construction; each
 * put or remove commits its own edit synchronously, so the change is stored before the call
 * returns.
 */
package com.up91.common.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file; a missing key reads as 0, false or null.
 */
public class SPrefHelper {
	private final SharedPreferences mPrefs;

	public SPrefHelper(Context context, String prefsName) {
		mPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public void put(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}

	public void put(String key, long value) {
		mPrefs.edit().putLong(key, value).commit();
	}

	public void put(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public void put(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	/**
	 * A stored 0 and a missing key read alike; contains tells them apart.
	 */
	public int getInt(String key) {
		return mPrefs.getInt(key, 0);
	}

	public long getLong(String key) {
		return mPrefs.getLong(key, 0);
	}

	public boolean getBoolean(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public String getString(String key) {
		return mPrefs.getString(key, null);
	}

	public boolean contains(String key) {
		return mPrefs.contains(key);
	}

	public void remove(String key) {
		mPrefs.edit().remove(key).commit();
	}
}
