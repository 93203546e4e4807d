package com.nd.up91.common;

import com.up91.common.android.App;

/**
 * The application class of p12 (manifest android:name).
 */
public class UPApp extends App {
	/**
	 * Casts the library's application object; this holds only because the manifest names this
	 * class.
	 */
	public static UPApp getInstance() {
		return (UPApp) getApplication();
	}

	/**
	 * Resets the app's in-memory state for a fresh login. The library keeps no per-user state in
	 * memory (the user itself is swapped by the caller), so there is nothing to clear here.
	 */
	public void reset() {
	}
}
