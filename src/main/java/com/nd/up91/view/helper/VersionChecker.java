package com.nd.up91.view.helper;

import android.content.pm.PackageManager;

import com.nd.up91.view.widget.GuideInfo;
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
	 * A new version also marks every first-visit guide (GuideInfo) as unseen, so each shows once
	 * more; SplashActivity stores the version afterwards, so later calls answer false.
	 *
	 * @return true when the installed version differs from the stored one (also on the first start)
	 */
	public static boolean isNewVersion() {
		int storedVersion = new SPrefHelper(App.getApplication(), PREF_APP_INFO).getInt(PREF_VERSION_KEY);
		// Any difference counts, so a lower code counts as well as a higher one.
		boolean isNew = storedVersion != getCurrVersion();
		if (isNew) {
			for (GuideInfo info : GuideInfo.values()) {
				// The guides are marked before returning, so any read after this call already sees
				// them as unseen.
				info.changShow(false);
			}
		}
		return isNew;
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
