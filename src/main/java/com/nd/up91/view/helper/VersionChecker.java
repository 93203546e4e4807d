package com.nd.up91.view.helper;

import android.content.pm.PackageManager;

import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

/**
 * Compares the installed version with the one stored by SplashActivity (file "app_info", key
 * "Version").
 */
public class VersionChecker {
	private static final String PREF_APP_INFO = "app_info";
	private static final String PREF_VERSION_KEY = "Version";

	/**
	 * The answer of the first check, kept for the whole process: SplashActivity stores the current
	 * version right after asking, and the guides (GuideDlgFragment) still have to see a new version
	 * afterwards.
	 */
	private static Boolean sIsNewVersion;

	/**
	 * @return true when the installed version differs from the stored one (also on the first start)
	 */
	public static boolean isNewVersion() {
		if (sIsNewVersion == null) {
			int storedVersion = new SPrefHelper(App.getApplication(), PREF_APP_INFO).getInt(PREF_VERSION_KEY);
			sIsNewVersion = storedVersion != getCurrVersion();
		}
		return sIsNewVersion;
	}

	/**
	 * @return the versionCode of the installed package
	 */
	public static int getCurrVersion() {
		App app = App.getApplication();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
}
